/*
 * Buffers the DARF fields set by a controller and hands them to a RelatorioDarf, which renders
 * them. Setters only store strings, and nothing reaches the report until preview or print. Each of
 * those first copies every buffered field into the report, so values changed between calls take
 * effect on the next call. abrir simply opens the preview.
 */
package serpro.dmed.visao.darf;

import serpro.dmed.controlador.IControlador;

/**
 *
 * Classe usada para imprimir Darf
 *
 * @see IImprimirDarfView
 *
 */
public class ImprimirDarfView implements IImprimirDarfView{

    private String nome;
    private String periodoApuracao;
    private String ni;
    private String codigoReceita;
    private String dataVencimento;
    private String valorPrincipal;
    private String valorMulta;
    private String valorJuros;
    private String valorTotal;
    private String controle;

    private IControlador controlador;

    /**
     * A single report instance is reused across calls, so each call overwrites the values the
     * previous call set on it.
     */
    private IRelatorioDarf darf = new RelatorioDarf();

    private void preencherDadosRelatorio() {
        darf.setCodigoReceita(codigoReceita);
        darf.setControle(controle);
        darf.setDataVencimento(dataVencimento);
        darf.setNi(ni);
        darf.setNome(nome);
        // The reference number is fixed here rather than taken from a setter; RelatorioDarf uses
        // it only when encoding the barcode.
        darf.setNumRef("856");
        darf.setPeriodoApuracao(periodoApuracao);
        darf.setValorJuros(valorJuros);
        darf.setValorMulta(valorMulta);
        darf.setValorPrincipal(valorPrincipal);
        darf.setValorTotal(valorTotal);
    }

    public void preview() {
        preencherDadosRelatorio();
        darf.preview();

    }

    /**
     * Passes on the report's result: false when the report could not be filled or sent to the
     * printer.
     */
    public boolean print() {
        preencherDadosRelatorio();
        return darf.print();
    }

    public void abrir() {
        preview();
    }

    public void fechar() {
    }

    public Object getObjeto() {
        return this;
    }

    public void setControlador(IControlador controlador) {
        this.controlador = controlador;
    }

    public void setDefaultFoco() {
    }

    public void setCodigoReceita(String codigoRec) {
        this.codigoReceita = codigoRec;
    }

    public void setControle(String controle) {
        this.controle = controle;
    }

    public void setDataVencimento(String dataVenc) {
        this.dataVencimento = dataVenc;
    }

    public void setNi(String ni) {
        this.ni = ni;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPeriodoApuracao(String data) {
        this.periodoApuracao = data;
    }

    public void setValorJuros(String juros) {
        this.valorJuros = juros;
    }

    public void setValorMulta(String multa) {
        this.valorMulta = multa;
    }

    public void setValorPrincipal(String principal) {
        this.valorPrincipal = principal;
    }

    public void setValorTotal(String total) {
        this.valorTotal = total;
    }
}
