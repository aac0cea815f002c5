/*
 * Adapts the view interface onto a report object. The setters only record values in this class's
 * own fields, and each output call first copies all sixteen of them into the report and then
 * delegates to it. Because the copy happens on every preview, print or getRelNotificacao call, a
 * value changed between calls is picked up by the next output. Opening the view simply previews;
 * closing and focus handling do nothing here.
 */
package serpro.dmed.visao.notificacaolancamento;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.negocio.DataDmed;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.Valor;

public class ImprimirNotificacaoLancamentoView implements IImprimirNotificacaoLancamentoView {
	private String exercicio;
	private String anoCalendario;
	private String local;
	private DataDmed dataEmissao;
	private String numeroRecibo;
	private String numeroNotificacao;
	private NI niDeclarante;
	private String nomeDeclarante;
	private DataDmed dataEvento;
	private DataDmed prazoFinal;
	private String quantidadeMeses;
	private Valor valor;
	private String nomeDelegado;
	private String matriculaDelegado;
	private String cargoDelegado;
	private String orgaoDelegado;

	private IControlador controlador;

	/**
	 * Created once per view and reused, so it keeps the last filled JasperPrint and the copied
	 * field values between calls.
	 */
	private IRelatorioNotificacaoLancamento relatorio = new RelatorioNotificacaoLancamento();

	/**
	 * Pushes every field into the report, including nulls for fields never set. The report's
	 * generation calls methods on the three dates, the NI and the value, so those five must be set
	 * before any output call.
	 */
	private void preencherDadosRelatorio() {
		relatorio.setAnoCalendario(anoCalendario);
		relatorio.setCargoDelegado(cargoDelegado);
		relatorio.setDataEmissao(dataEmissao);
		relatorio.setDataEvento(dataEvento);
		relatorio.setExercicio(exercicio);
		relatorio.setLocal(local);
		relatorio.setMatriculaDelegado(matriculaDelegado);
		relatorio.setNiDeclarante(niDeclarante);
		relatorio.setNomeDeclarante(nomeDeclarante);
		relatorio.setNomeDelegado(nomeDelegado);
		relatorio.setNumeroNotificacao(numeroNotificacao);
		relatorio.setNumeroRecibo(numeroRecibo);
		relatorio.setOrgaoDelegado(orgaoDelegado);
		relatorio.setPrazoFinal(prazoFinal);
		relatorio.setQuantidadeMeses(quantidadeMeses);
		relatorio.setValor(valor);
	}

	@Override
	public void preview() {
		// Copying first makes the report read the current values rather than those left from an
		// earlier call.
		preencherDadosRelatorio();
		relatorio.preview();
	}

	@Override
	public boolean print() {
		preencherDadosRelatorio();
		return relatorio.print();
	}

	@Override
	public void abrir() {
		// Opening this view means showing the preview window; no separate frame is built here.
		preview();
	}

	@Override
	public void fechar() {
	}

	@Override
	public Object getObjeto() {
		// The view itself serves as the object handed back to generic callers.
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		this.controlador = controlador;
	}

	@Override
	public void setDefaultFoco() {
	}

	@Override
	public void setAnoCalendario(String anoCalendario) {
		this.anoCalendario = anoCalendario;
	}

	@Override
	public void setCargoDelegado(String cargoDelegado) {
		this.cargoDelegado = cargoDelegado;

	}

	@Override
	public void setDataEmissao(DataDmed dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Override
	public void setDataEvento(DataDmed dataEvento) {
		this.dataEvento = dataEvento;
	}

	@Override
	public void setExercicio(String exercicio) {
		this.exercicio = exercicio;
	}

	@Override
	public void setLocal(String local) {
		this.local = local;
	}

	@Override
	public void setMatriculaDelegado(String matriculaDelegado) {
		this.matriculaDelegado = matriculaDelegado;
	}

	@Override
	public void setNiDeclarante(NI niDeclarante) {
		this.niDeclarante = niDeclarante;
	}

	@Override
	public void setNomeDeclarante(String nomeDeclarante) {
		this.nomeDeclarante = nomeDeclarante;
	}

	@Override
	public void setNomeDelegado(String nomeDelegado) {
		this.nomeDelegado = nomeDelegado;
	}

	@Override
	public void setNumeroNotificacao(String numeroNotificacao) {
		this.numeroNotificacao= numeroNotificacao;
	}

	@Override
	public void setNumeroRecibo(String numeroRecibo) {
		this.numeroRecibo = numeroRecibo;
	}

	@Override
	public void setOrgaoDelegado(String orgaoDelegado) {
		this.orgaoDelegado = orgaoDelegado;
	}

	@Override
	public void setPrazoFinal(DataDmed prazoFinal) {
		this.prazoFinal = prazoFinal;
	}

	@Override
	public void setQuantidadeMeses(String quantidadeMeses) {
		this.quantidadeMeses = quantidadeMeses;
	}

	@Override
	public void setValor(Valor valor) {
		this.valor = valor;
	}

	@Override
	public JasperPrint getRelNotificacao() {
		// Fills the report without displaying or printing it; a null result means filling failed.
		preencherDadosRelatorio();
		return relatorio.getRelNotificacao();
	}
}
