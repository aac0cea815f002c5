/*
 * Prints a single receipt by copying the data of its IComplementoRecibo model into an
 * IImprimirReciboView and returning the view's print result. Callers replace the default model
 * through setObjetoNegocio before calling either print. The JasperPrint variant also passes a
 * notice report to the view.
 */
package serpro.dmed.controlador.recibo;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.negocio.recibo.ComplementoRecibo;
import serpro.dmed.negocio.recibo.IComplementoRecibo;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.recibo.IImprimirReciboView;
import serpro.dmed.visao.recibo.ImprimirReciboView;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ImprimirReciboControlador implements IImprimirReciboControlador {

	private IImprimirReciboView view;
	private IComplementoRecibo objeto;
	
	/**
	 * Starts with a fresh view and an empty ComplementoRecibo, and the wizard swaps in the
	 * validated receipt before printing.
	 */
	public ImprimirReciboControlador() {
		
		this.view = new ImprimirReciboView();
		this.objeto = new ComplementoRecibo();
	}

	/**
	 * Copies declaration and receipt data into the view field by field. The trimmed values
	 * (digital signature, its NI, ANS and CNES) must be non-null, or a NullPointerException stops
	 * the print. Fax and telephone come from the model's formatted getters.
	 */
	private void atualizarViewComModel() {
		
		this.view.setAnoCalendario(this.objeto.getDadosDeclaracao()
				.getAnoCalendario());
		this.view.setAssinaturaDigital(this.objeto.getDadosRecibo()
				.getAssinaturaDigital().trim());
		this.view.setCpfResponsavel(this.objeto.getDadosDeclaracao()
				.getCpfResponsavel());
		this.view.setDataEvento(this.objeto.getDadosDeclaracao()
				.getDataEvento());
		this.view.setDataRecepcao(this.objeto.getDadosRecibo()
				.getDataRecepcao());
		this.view.setDDDResponsavel(this.objeto.getDadosDeclaracao()
				.getDddResponsavel());
		this.view.setEmailResponsavel(this.objeto.getDadosDeclaracao()
				.getEmailResponsavel());
		this.view.setExercicio(this.objeto.getDadosDeclaracao()
				.getExercicio());
		this.view.setFaxResponsavel(this.objeto.getDadosDeclaracao()
				.getFaxFormatado());
		this.view.setNiCertificado(this.objeto.getDadosRecibo()
				.getNiAssinaturaDigital().trim());
		this.view.setNiDeclarante(this.objeto.getDadosDeclaracao()
				.getNiDeclarante());
		this.view.setNomeDeclarante(this.objeto.getDadosDeclaracao()
				.getNomeDeclarante());
		this.view.setNomeResponsavel(this.objeto.getDadosDeclaracao()
				.getNomeResponsavel());
		this.view.setNumeroControle(this.objeto.getDadosRecibo()
				.getNumeroControle());
		this.view.setNumeroRecibo(this.objeto.getDadosRecibo()
				.getNumeroRecibo());
		this.view.setQtdeBeneficiario(this.objeto.getDadosDeclaracao()
				.getQuantidadeBeneficiario());
		this.view.setQtdeDependente(this.objeto.getDadosDeclaracao()
				.getQuantidadeDependente());
		this.view.setQtdeReembolso(this.objeto.getDadosDeclaracao()
				.getQuantidadeReembolsos());
		this.view.setQtdeResponsavel(this.objeto.getDadosDeclaracao()
				.getQuantidadeResponsavel());
		this.view.setQtdeTitular(this.objeto.getDadosDeclaracao()
				.getQuantidadeTitular());
		this.view.setRamalResponsavel(this.objeto.getDadosDeclaracao()
				.getRamalResponsavel());
		this.view.setRegistroAns(this.objeto.getDadosDeclaracao()
				.getAns().trim());
		this.view.setRegistroCnes(this.objeto.getDadosDeclaracao()
				.getCnes().trim());
		this.view.setSituacaoEspecial(this.objeto.getDadosDeclaracao()
				.getSituacaoDeclaracao());
		this.view.setTelefoneResponsavel(this.objeto.getDadosDeclaracao()
				.getTelefoneFormatado());
		this.view.setTipoDeclaracao(this.objeto.getDadosDeclaracao()
				.getTipoDeclaracao());
		this.view.setTipoDeclarante(this.objeto.getDadosDeclaracao()
				.getTipoDeclarante());
		this.view.setTotalBeneficiario(this.objeto.getDadosDeclaracao()
				.getTotalBeneficiario());
		this.view.setTotalDependente(this.objeto.getDadosDeclaracao()
				.getTotalDependente());
		this.view.setTotalReembolsoDependente(this.objeto
				.getDadosDeclaracao().getTotalReembolsoDependente());
		this.view.setTotalReembolsoTitular(this.objeto.getDadosDeclaracao()
				.getTotalReembolsoTitular());
		this.view.setTotalResponsavel(this.objeto.getDadosDeclaracao()
				.getTotalResponsavel());
		this.view.setTotalTitular(this.objeto.getDadosDeclaracao()
				.getTotalTitular());
	}

	/**
	 * Refreshes the view from the current model first, so a model set after construction is the
	 * one that gets printed.
	 */
	@Override
	public boolean print() {
		
		atualizarViewComModel();
		
		return this.view.print();
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		return (ObjetoNegocio) this.objeto;
	}

	@Override
	public IVisao getVisao() {
		return this.view;
	}

	@Override
	public boolean podeFecharVisao() {
		return true;
	}

	/**
	 * The cast throws ClassCastException for models that are not IComplementoRecibo.
	 */
	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		this.objeto = (IComplementoRecibo) objetoNegocio;
	}

	@Override
	public void setVisao(IVisao visao) {
		this.view = (IImprimirReciboView) visao;
	}

	/**
	 * Runs the same refresh as print() and then passes the notice report to the view's print. The
	 * wizard calls this only when a fine declaration number is present.
	 */
	@Override
	public boolean print(JasperPrint relNotificacao) {
		atualizarViewComModel();
		return this.view.print(relNotificacao);
	}

}
