/*
 * Orders delivered product rows by nomeProduto with a pt-BR Collator, so accented names sort with
 * their base letter; a null first row compares as equal.
 */
package br.gov.brilavex.paanetentrega.comparators;

import br.gov.brilavex.paanetentrega.relatorio.EntregaCPRForm;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ProdutoEntregaVOComparator implements Comparator<EntregaCPRForm.ProdutoEntregaVO> {
    @Override
    public int compare(EntregaCPRForm.ProdutoEntregaVO p1, EntregaCPRForm.ProdutoEntregaVO p2) {
        Collator collator = Collator.getInstance(new Locale("pt", "BR"));

        return p1 != null ? collator.compare(p1.getNomeProduto(), p2.getNomeProduto()) : 0;
    }
}
