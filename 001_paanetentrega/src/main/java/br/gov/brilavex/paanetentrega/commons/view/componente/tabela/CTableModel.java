/*
 * Serves a table's rows and columns from the ITable that owns it instead of from stored vectors.
 * The row count is the size of getDados and the column count is the size of getColunas. A cell
 * value is read by reflection, calling the getter named by the column's field name on the row
 * object. A dotted path is followed one getter at a time. Edits call the matching setter on the
 * row object and then fire a cell update. Model column c always maps to colunas.get(c + 1).
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.util.UtilString;

import java.lang.reflect.Method;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Classe que instância os dados, valores e demais informações da tabela. 
 * O objeto é personalizado para suportar pontuações utilizadas para objetos com relacionamentos
 *
 */
public class CTableModel extends DefaultTableModel
{
	private final ITable table;
	
	public CTableModel(final ITable table) 
	{
	    super();
	    this.table = table;
	}
	
	@Override
	public int getColumnCount()
	{
		// Returns 0 when the table or its column list is null.
		if (getTable() != null && getTable().getColunas() != null)
		{
			return getTable().getColunas().size();
		}
		return 0;
	}
	
	@Override
	public int getRowCount()
	{
		if (getTable() != null && getTable().getColunas() != null)
		{
			return getTable().getDados().size();
		}
		return 0;
	}
	
	@Override
	public Object getValueAt(final int fila, final int columna)
	{
		final Object item = getTable().getDados().get(fila);
		// CTable gives each new TableColumn the model index colunas.size() - 1 before adding it.
		// The first column therefore gets -1, and the +1 maps it back to colunas.get(0).
		final CColumn column = getTable().getColunas().get(columna +1);
		try
		{
			// A missing getter or a failed call is printed, and the cell shows null.
			return getValueAt(item, column);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public TableCellEditor getTableCellEditorAt(final int fila, final int columna)
	{
		// Position in colunas is the model index plus one, as in getValueAt.
		return getTable().getColunas().get(columna + 1).getTableColumn().getCellEditor();
	}
	
	private Object getValueAt(final Object item, final CColumn column) throws Exception
	{
		return getValorCampo(item, column.getNomeCampo());
	}
	
	@SuppressWarnings({
		"rawtypes",
		"unchecked"
	})
	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
	{
		try
		{
			Thread.sleep(100);
			// A row past the end returns at once, so no update event is fired. Errors after this
			// point are printed, and the event still fires.
			if (getTable().getDados().size() <= rowIndex)
			{
				return;
			}
			
			final Object objeto = getTable().getDados().get(rowIndex);
			final CColumn column = getTable().getColunas().get(columnIndex + 1);
			// The setter and getter are built from the column's editable field name, not the
			// displayed one. For example, "valor" gives setValor and getValor.
			final String metodoSetter = "set" + UtilString.capitalizar(column.getNomeCampoEditavel());
			final String metodoGetter = "get" + UtilString.capitalizar(column.getNomeCampoEditavel());
			
			if (metodoExisteNaClasse(objeto, metodoSetter))
			{
				final Class objectClass = objeto.getClass();
				if (objectClass != null)
				{
					Method methodSet = null;
					Class className = null;
					// A null value has no class, so the getter's return type chooses the setter
					// overload; otherwise the value's exact runtime class is tried first.
					if (aValue == null)
					{
						final Method methodGet = objectClass.getMethod(metodoGetter);
						className = methodGet.getReturnType();
					}
					else
					{
						className = aValue.getClass();
					}
					try
					{
						methodSet = objectClass.getMethod(metodoSetter, className);
					}
					catch (final NoSuchMethodException e)
					{
						// A setter taking a primitive or a supertype of the value's class is found
						// by the getter's return type; invoke unboxes the value.
						methodSet = objectClass.getMethod(metodoSetter, objectClass.getMethod(metodoGetter).getReturnType());
					}
					methodSet.invoke(objeto, aValue);
				}
			}
		}
		catch (final Exception e)
		{
	        e.printStackTrace();
		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}
	
	private boolean metodoExisteNaClasse(final Object objeto, final String nomeMetodo) throws Exception
	{
		// getDeclaredMethods sees only methods declared on the object's own class, matched by name
		// alone. A setter inherited from a superclass returns false here, and the value is not
		// set.
		final Method metodos[] = objeto.getClass().getDeclaredMethods();
		for (int i = 0; i < metodos.length; i++)
		{
			if (metodos[i].getName().equals(nomeMetodo))
			{
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	@Override
	public boolean isCellEditable(final int fila, final int columna)
	{
		return getTable().getColunas().get(columna + 1).isEditable();
	}
	
	/**
	 * Field "cliente.endereco.cidade" calls getCliente, then recurses with "endereco.cidade" on
	 * the result, and so on. A null object at any step gives null.
	 */
	private Object getValorCampo(final Object objeto, String nomeCampo) throws Exception
	{
		if (objeto == null)
		{
			return null;
		}
		
		String nomeMetodo = "";
		String restanteCampo = "";
		if (nomeCampo.contains("."))
		{
			// The first segment becomes the getter to call now, and the remaining segments are
			// joined back with dots for the recursive call.
			final String[] campos = nomeCampo.split("[.]");
			nomeCampo = campos[0];
			for (int i = 1; i < campos.length - 1; i++)
			{
				restanteCampo += campos[i] + ".";
			}
			restanteCampo += campos[campos.length - 1];
		}
		
		// An empty first segment, as in ".nome", gives null instead of calling a getter.
		if (UtilString.isNullOrEmpty(nomeCampo))
		{
			return null;
		}
		
		Method method = null;
		nomeMetodo = "get" + capitalizar(nomeCampo);
		// getMethod finds only public getters with no arguments, and throws NoSuchMethodException
		// when none exists.
		method = objeto.getClass().getMethod(nomeMetodo);
		
		if (isNullOrEmpty(restanteCampo))
		{
			return method.invoke(objeto);
		}
		return getValorCampo(method.invoke(objeto), restanteCampo);
	}
	
	public static boolean isNullOrEmpty(final String strSrc)
	{
		return strSrc == null || strSrc.trim().length() == 0;
	}
	
	/**
	 * "nome" gives "Nome", "x" gives "X", and null or empty gives "".
	 */
	public static String capitalizar(final String string)
	{
		if (string == null || string.length() == 0)
		{
			return "";
		}
		if (string.length() == 1)
		{
			return string.toUpperCase();
		}
		return string.toUpperCase().substring(0, 1) + string.substring(1);
	}
	
	/**
	 * @return the table
	 */
	public ITable getTable()
	{
		return table;
	}
	
	/**
	 *
	 * @param linha
	 * @param nomeCampo
	 * @return
	 * @throws Exception 
	 */
	public Object getValueAt(final int linha, final String nomeCampo) throws Exception
	{
		// Unlike getValueAt(int, int), this method lets reflection errors reach the caller.
		return getValorCampo(getTable().getDados().get(linha), nomeCampo);
	}
}
