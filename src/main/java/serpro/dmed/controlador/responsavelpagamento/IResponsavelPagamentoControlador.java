package serpro.dmed.controlador.responsavelpagamento;

import serpro.dmed.negocio.IObjetoNegocio;

/**
 * Componente que define a interface externa para o controlador de ResponsavelPagamento.
 *
 */
public interface IResponsavelPagamentoControlador {
	/**
	 * DESCONHECIDO validates the whole business object; any other value validates only that
	 * attribute. A valid result leads on to saving.
	 */
	void validar(IObjetoNegocio.EAtributos atributo);

	/**
	 * Posiciona o foco sobre o campo correspondente ao parâmetro atributo.
	 * @param cpfResponsavel CPF a ser pesquisado;
	 * @param idBeneficiario IdBeneficiario a ser posicionado;
	 * @param atributo EAtributo para determinar o campo a ser focado;
	 */
	void posicionar(String cpfResponsavel, int idBeneficiario, IObjetoNegocio.EAtributos atributo);

	/**
	* Exclui o registro de beneficiário ainda não salvo.
	*/
	public void excluirRegistroBeneficiarioNaoSalvo();
}
