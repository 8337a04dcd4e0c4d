/*
 * Unit tests that build the shared Swing components directly and check their text or layout after
 * everyday inputs: a null number after a real one, a layout given only a sequence spec, a mask fed
 * too many digits, and a negative value in a number field.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelGroupLayout;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.text.CMaskTextField;
import br.gov.brilavex.paanetentrega.commons.view.componente.text.CNumberTextField;

import java.awt.event.FocusEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The shared components the screens are built from, on the inputs they take in ordinary use.
 */
class ComponentesTest {

	@Test
	void valoresSemNumeroFicamEmBranco() {
		CLabelInfo label = new CLabelInfo();
		// Setting 12.5 first shows that the blank result comes from the null clearing the text,
		// not from a label that was never set.
		label.setText(12.5);
		label.setText((Double) null);
		// The trim lets the label show the null either as an empty text or as blanks.
		assertEquals("", label.getLabel().getText().trim());

		CPanelInfo painel = new CPanelInfo();
		painel.setText(12.5);
		painel.setText((Double) null);
		assertEquals("", painel.getLabel().getText().trim());
	}

	@Test
	void colunaSoComSequenciaMontaOLayout() throws Exception {
		CPanelGroupLayout painel = new CPanelGroupLayout();
		JLabel rotulo = new JLabel("Safra");
		// The spec string is passed as written; the test checks only that the label gets its
		// preferred width once laid out.
		painel.adicionarComponente("1,c1,s1", rotulo);
		painel.construir();
		painel.setSize(200, 50);
		// doLayout is called by hand, so the widths are set with no window shown.
		painel.doLayout();
		assertEquals(rotulo.getPreferredSize().width, rotulo.getWidth());
	}

	@Test
	void mascaraRecusaDigitosAlemDasPosicoes() throws Exception {
		CMaskTextField data = new CMaskTextField(CMaskTextField.MASK_DATE_ddMMyyyy);
		// Nine digits are more than the eight digit positions of this mask, so the whole insert is
		// refused and the text stays empty.
		data.getDocument().insertString(0, "123456789", null);
		assertEquals("", data.getText());
		data.getDocument().insertString(0, "12345678", null);
		// Eight digits fill the mask with no date check, so 12/34/5678 is kept even though it is
		// not a real day.
		assertEquals("12/34/5678", data.getText());
	}

	@Test
	void numeroNegativoSobreviveAFormatacao() {
		// The expected texts show the format: a dot between thousands and a comma before three
		// decimal places.
		CNumberTextField campo = new CNumberTextField(15, 3, true);
		campo.setValue(-1234.5);
		assertEquals("-1.234,500", campo.getText());
		assertEquals(-1234.5, campo.getValue());

		campo.setValue("-123");
		// focusLost is called by hand to run the formatting a focus change would, and the minus
		// sign must survive it.
		campo.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
		assertEquals("-123,000", campo.getText());
	}
}
