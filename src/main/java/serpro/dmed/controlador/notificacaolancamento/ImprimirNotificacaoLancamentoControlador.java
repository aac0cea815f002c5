/*
 * Prints a release notification by copying declaration, receipt and penalty data from an
 * IComplementoRecibo into a notification view and then asking that view to print or build the
 * report. Both print and getRelNotificacao refresh the view from the model first, so the output
 * always reflects the object most recently set. A default view and model exist from construction,
 * and either may be replaced through the setters.
 */
package serpro.dmed.controlador.notificacaolancamento;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.negocio.recibo.ComplementoRecibo;
import serpro.dmed.negocio.recibo.IComplementoRecibo;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.notificacaolancamento.IImprimirNotificacaoLancamentoView;
import serpro.dmed.visao.notificacaolancamento.ImprimirNotificacaoLancamentoView;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ImprimirNotificacaoLancamentoControlador implements IImprimirNotificacaoLancamentoControlador {
	
	private IImprimirNotificacaoLancamentoView view=new ImprimirNotificacaoLancamentoView();
	
	private IComplementoRecibo objeto=new ComplementoRecibo();

	/**
	 * Every value passes through a chain of getters, so a null from getDadosDeclaracao,
	 * getDadosRecibo or getDadosMulta stops this method with a NullPointerException before
	 * printing.
	 */
	private void atualizarViewComModel() {
		view.setAnoCalendario(objeto.getDadosDeclaracao().getAnoCalendario());
		view.setCargoDelegado(objeto.getDadosRecibo().getDadosMulta().getDescrCargo());
		view.setDataEmissao(objeto.getDadosRecibo().getDataRecepcao());
		view.setDataEvento(objeto.getDadosDeclaracao().getDataEvento());
		view.setExercicio(objeto.getDadosDeclaracao().getExercicio());
		view.setLocal(objeto.getDadosRecibo().getDadosMulta().getUAMulta());
		view.setMatriculaDelegado(objeto.getDadosRecibo().getDadosMulta().getNumMatricula());
		view.setNiDeclarante(objeto.getDadosDeclaracao().getNiDeclarante());
		view.setNomeDeclarante(objeto.getDadosDeclaracao().getNomeDeclarante());
		// Only the delegate name is trimmed, and a null name fails here.
		view.setNomeDelegado(objeto.getDadosRecibo().getDadosMulta().getNomeDelegado().trim());
		view.setNumeroNotificacao(objeto.getDadosRecibo().getDadosMulta().getNumNotificacao());
		view.setNumeroRecibo(objeto.getDadosRecibo().getNumeroRecibo());
		view.setOrgaoDelegado(objeto.getDadosRecibo().getDadosMulta().getDescrOrgao());
		view.setPrazoFinal(objeto.getDadosRecibo().getDadosMulta().getDataFinalEntrega());
		view.setQuantidadeMeses(objeto.getDadosRecibo().getDadosMulta().getNumMesesMulta());
		view.setValor(objeto.getDadosRecibo().getDadosMulta().getValorMulta());
	}

	@Override
	public boolean print() {
		atualizarViewComModel();
		return view.print();
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		// The cast succeeds only if the current model also extends ObjetoNegocio.
		return (ObjetoNegocio) objeto;
	}

	@Override
	public IVisao getVisao() {
		return view;
	}

	@Override
	public boolean podeFecharVisao() {
		return true;
	}

	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		// An object that does not implement IComplementoRecibo throws ClassCastException here,
		// leaving the previous model in place.
		this.objeto=(IComplementoRecibo) objetoNegocio;
	}

	@Override
	public void setVisao(IVisao visao) {
		// A view that does not implement IImprimirNotificacaoLancamentoView throws
		// ClassCastException here.
		this.view=(IImprimirNotificacaoLancamentoView) visao;
	}

	@Override
	public JasperPrint getRelNotificacao() {
		atualizarViewComModel();
		return view.getRelNotificacao();
	}
	
}
