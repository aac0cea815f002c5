package serpro.dmed.controlador.gravardeclaracao;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Operations the save wizard exposes for cancelling it and for querying the save state.
 */
public interface IGravarDeclaracaoControlador {
	/** Retorna o objeto de negócio associado com esse controlador. */
	ObjetoNegocio getObjetoNegocio();
	
	/** Retorna a visão associada com esse controlador. */
	IVisao getVisao();
	
	/** Verifica se a visão pode ser fechada. */
	boolean podeFecharVisao();

	/** Seta o objeto de negócio associado com esse controlador. */
	void setObjetoNegocio(ObjetoNegocio objetoNegocio);

	/** Seta a visão associada com esse controlador. */
	void setVisao(IVisao composicao);
	
	void cancelar();
	
	boolean isGravacaoIniciada();
	
	boolean isGravacaoFinalizada();
	
	boolean isCancelado();

	/**
	 * Stores the result read by temErroGravacao and getErroGravacao, so call it before either of
	 * them.
	 */
	void validarArquivoGravado();

	boolean temErroGravacao();
	
	String getErroGravacao();
}
