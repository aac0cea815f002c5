package serpro.dmed.negocio;

import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Interface utilizada pelas classes de fábrica tipificadas pelo
 * objeto de negocio.
 * Base de uma fábrica utilizado como referencia para criar um
 * novo objeto de negocio.
 * 
 * @see ObjetoNegocio
 *
 */
public interface IObjetoNegocioFactory {
	public enum EOperacao {
		CRIAR, // Cria nova Declaração
		DIGITACAO,
		IMPORTAR,
		VERIFICACAO,
		TESTE,
		ABRIR // Abrir Declaração
	}

	
	/**
	 * One factory serves every EOperacao mode; how the instance differs per mode is left to each
	 * implementation.
	 */
	public ObjetoNegocio getInstancia(EOperacao operacao);
}
