/*
 * Declares the view contract for a DARF printout: callers pass each field as preformatted text
 * through the setters, then call preview to show the document or print to send it to a printer,
 * which returns a boolean.
 */
package serpro.dmed.visao.darf;

import serpro.dmed.visao.IVisao;

/**
 *
 * Interface Imprimir Darf.
 *
 */
public interface IImprimirDarfView extends IVisao {

    void setNome(String nome);
    
    void setPeriodoApuracao(String data);
    
    void setNi(String cnpj);

    void setCodigoReceita(String codigoReceita);

    void setDataVencimento(String dataVenc);

    void setValorPrincipal(String principal);

    void setValorMulta(String multa);

    void setValorJuros(String juros);

    void setValorTotal(String total);

    void setControle(String controle);

    void preview();

    boolean print();
}
