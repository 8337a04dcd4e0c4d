/*
 * Stock variant of the CPR delivery report form; it adds nothing to the shared base form.
 */
package br.gov.brilavex.paanetentrega.relatorio;

public class EntregaCPREstoqueForm extends EntregaCPRForm {
}
