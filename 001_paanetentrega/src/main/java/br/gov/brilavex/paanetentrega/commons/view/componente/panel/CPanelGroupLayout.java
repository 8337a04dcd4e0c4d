/*
 * Lays out components with a GroupLayout described by comma-separated position strings instead of
 * hand-built groups. Each adicionarComponente call records the component in two trees of sorted
 * maps. One tree is keyed for rows (first token, then the rest); the other for columns (second
 * token, then any further tokens under an "SM" branch). construir then walks both trees
 * recursively. Rows become baseline-aligned parallel groups inside a vertical sequence, and
 * columns become leading-aligned parallel or sequential groups inside a horizontal sequence. All
 * components should be added before construir, which replaces both groups on every call.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.Group;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Painel de dados totais e componentes agrupados.
 * 
 * 
 */
public class CPanelGroupLayout extends JPanel {

    private final GroupLayout groupLayout;

    /**
     * Row tree: the first mapping token, then each further token one level deeper, with the
     * component at the last token. TreeMap keys sort as strings, so row "10" comes before row "2".
     */
    private final Map<String, Object> mapaComponentesVertical = new TreeMap<String, Object>();

    /**
     * Column tree: the second mapping token is the top key. It holds the row id for two-token
     * mappings, or an "SM" branch for longer ones.
     */
    private final Map<String, Object> mapaComponentesHorizontal = new TreeMap<String, Object>();

    public CPanelGroupLayout() {
        super();
        groupLayout = new GroupLayout(this);
        // Gaps are created automatically between components and around the container edge.
        // CPanelTotal turns the container gaps off.
        getGroupLayout().setAutoCreateGaps(true);
        getGroupLayout().setAutoCreateContainerGaps(true);
        this.setOpaque(false);
        this.setLayout(getGroupLayout());
        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    public GroupLayout getGroupLayout() {
        return groupLayout;
    }

    public void setHorizontalGroup(Group horizontal) {
        getGroupLayout().setHorizontalGroup(horizontal);
    }

    public void setVerticalGroup(Group vertical) {
        getGroupLayout().setVerticalGroup(vertical);
    }

    public void linkSizeHorizontal(Component... components) {
        getGroupLayout().linkSize(SwingConstants.HORIZONTAL, components);
    }

    public void linkSizeVertical(Component... components) {
        getGroupLayout().linkSize(SwingConstants.VERTICAL, components);
    }

    /**
     * Both axes are built from the current map contents. Components added afterwards are not laid
     * out until construir is called again.
     */
    public void construir() {
        // construir horizontal
        Group horizontal = getGroupLayout().createSequentialGroup();
        construirHorizontal(horizontal, getMapaComponentesHorizontal());
        setHorizontalGroup(horizontal);
        // construir vertical
        Group vertical = getGroupLayout().createSequentialGroup();
        construirVertical(vertical, getMapaComponentesVertical());
        setVerticalGroup(vertical);
    }

    /**
     * Adds each entry in key order. A component is added directly, and a nested map becomes a
     * leading-aligned parallel group. The exception is an "SM" branch in which some sub-map has
     * two or more entries; that branch becomes a sequential group.
     */
    @SuppressWarnings("unchecked")
    private void construirHorizontal(Group horizontal, Map<String, Object> mapaComponentesHorizontal) {
        for (Iterator<String> iterator = mapaComponentesHorizontal.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            Object obj = mapaComponentesHorizontal.get(key);
            // A map whose single entry is a component adds it directly instead of wrapping it in
            // a one-element group. A single nested map is built as a group below.
            if (obj instanceof Map) {
                Map<String, Object> mapaFilho = Map.class.cast(obj);
                if (mapaFilho.size() == 1 && !(mapaFilho.values().toArray()[0] instanceof Map)) {
                    horizontal.addComponent((Component) mapaFilho.values().toArray()[0]);
                } else {
                    Group filho;
                    // For example, "A,1,x" and "B,1,x" leave SM = {x: {A.x, B.x}}, so the branch
                    // is sequential. "A,1,x" and "A,1,y" leave only one-entry sub-maps, so it
                    // stays parallel.
                    if ("SM".equals(key) && verificarSubMaps(mapaFilho)) {
                        filho = getGroupLayout().createSequentialGroup();
                    } else {
                        filho = getGroupLayout().createParallelGroup(Alignment.LEADING);
                    }
                    construirHorizontal(filho, mapaFilho);
                    horizontal.addGroup(filho);
                }
            } else {
                horizontal.addComponent((Component) obj);
            }
        }
    }

    /**
     * Returns true as soon as one map-valued entry has more than one entry. Component values and
     * single-entry maps do not count, and an empty map gives false.
     */
    private boolean verificarSubMaps(Map<String, Object> mapaFilho) {
        boolean retorno = Boolean.FALSE;
        for (Iterator<String> iterator = mapaFilho.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            if (mapaFilho.get(key) instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> mapSM = (Map<String, Object>) mapaFilho.get(key);
                if (mapSM.size() > 1) {
                    retorno = Boolean.TRUE;
                    break;
                }
            }
        }
        return retorno;
    }

    /**
     * Each map level is nested as a baseline-aligned parallel group inside its parent, so
     * components under the same row key line up on their text baseline.
     */
    @SuppressWarnings("unchecked")
    private void construirVertical(Group vertical, Map<String, Object> mapaComponentesVertical) {
        for (Iterator<String> iterator = mapaComponentesVertical.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            Object obj = mapaComponentesVertical.get(key);
            if (obj instanceof Map) {
                Group filho = getGroupLayout().createParallelGroup(Alignment.BASELINE);
                construirVertical(filho, Map.class.cast(obj));
                vertical.addGroup(filho);
            } else {
                vertical.addComponent((Component) obj);
            }
        }
    }

    /**
     * The mapping needs at least one comma, in the form "row,column[,sub...]". A null or
     * comma-less mapping throws before either tree changes. Because every added component goes
     * into both trees, it appears in both the horizontal and the vertical group, as GroupLayout
     * requires.
     */
    public void adicionarComponente(String mapeamento, Object component) throws Exception {
        if (mapeamento != null && mapeamento.contains(",")) {
            adicionarComponenteGrupoHorizontal(getMapaComponentesHorizontal(), mapeamento, component);
            adicionarComponenteGrupoVertical(getMapaComponentesVertical(), mapeamento, component);
        } else {
            throw new Exception("Mapeamento invalido de componentes: " + mapeamento);
        }
    }

    @SuppressWarnings("unchecked")
    private void adicionarComponenteGrupoHorizontal(Map<String, Object> mapaComponentesHorizontal, String mapeamento,
            Object component) throws Exception {
        // For example, "A,1" stores the component at column["1"]["A"]. "A,1,x,y" stores it at
        // column["1"]["SM"]["x"]["y"]["A.y"]; prefixing the last token with the row id keeps rows
        // that share a sub-path under distinct keys.
        String[] split = mapeamento.split(",");
        String idGroup = split[0];

        Map<String, Object> map = getMapa(mapaComponentesHorizontal, split[1]);
        if (split.length == 2) {
            map.put(split[0], component);
        } else {
            int l = 2;

            // "SM" is a reserved key in a column map. If a component was stored under it by a
            // two-token mapping with row id "SM", a longer mapping for that column throws.
            Object sequencialMap = map.get("SM");
            if (sequencialMap == null) {
                sequencialMap = new TreeMap<String, Object>();
                map.put("SM", sequencialMap);
            } else if (!(sequencialMap instanceof Map)) {
                throw new Exception("Mapeamento invalido de componentes, id: " + idGroup);
            }
            Map<String, Object> seqMap = Map.class.cast(sequencialMap);

            Object sobMapa = seqMap.get(split[l]);
            if (sobMapa == null) {
                sobMapa = new TreeMap<String, Object>();
                seqMap.put(split[l], sobMapa);
            } else if (!(sequencialMap instanceof Map)) {
                throw new Exception("Mapeamento invalido de componentes, id: " + mapeamento);
            }

            Map<String, Object> sobMap = Map.class.cast(sobMapa);
            // Descends one map per remaining token, creating any missing level, and stores the
            // component at the last token.
            while (l < split.length) {
                if (l == split.length - 1) {
                    sobMap.put(idGroup + "." + split[l], component);
                    break;
                } else {
                    l++;
                    sobMap = getMapa(sobMap, split[l]);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> getMapa(Map<String, Object> map, String chave) {
        Map<String, Object> subMapa = (Map<String, Object>) map.get(chave);
        if (subMapa == null) {
            subMapa = new TreeMap<String, Object>();
            map.put(chave, subMapa);
        }
        return subMapa;
    }

    @SuppressWarnings("unchecked")
    private void adicionarComponenteGrupoVertical(Map<String, Object> mapaComponentesVertical, String mapeamento,
            Object component) throws Exception {
        Object filhoVertical = null;
        if (mapeamento.contains(",")) {
            // Peels off the first token as the key and recurses on the rest, so "A,1,x" ends at
            // row["A"]["1"]["x"]. A component already stored where a deeper level is needed, as
            // with "A,1" followed by "A,1,x", makes this throw.
            String[] split = mapeamento.split(",");
            String chave = split[0];
            StringBuilder proximoMapeamento = new StringBuilder(split[1]);
            for (int i = 2; i < split.length; i++) {
                proximoMapeamento.append(",").append(split[i]);
            }

            filhoVertical = mapaComponentesVertical.get(chave);

            if (filhoVertical == null) {
                filhoVertical = new TreeMap<String, Object>();
                mapaComponentesVertical.put(chave, filhoVertical);
            } else if (!(filhoVertical instanceof Map)) {
                throw new Exception("Mapeamento invalido de componentes: " + chave);
            }
            adicionarComponenteGrupoVertical(Map.class.cast(filhoVertical), proximoMapeamento.toString(), component);
        } else {
            // Last token: stores the component, replacing any earlier component or nested map
            // under the same key.
            mapaComponentesVertical.put(mapeamento, component);
        }
    }

    public Map<String, Object> getMapaComponentesVertical() {
        return mapaComponentesVertical;
    }

    public Map<String, Object> getMapaComponentesHorizontal() {
        return mapaComponentesHorizontal;
    }

}
