package serpro.dmed.visao.responsavelpreenchimento;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.visao.declarante.IDeclaranteVisao;

/**
 * View side of the form for the person who fills in the declaration. Each field is exchanged as a
 * String, and focus and error display are addressed by attribute.
 */
public interface IResponsavelPreenchimentoVisao {

	/**
	 * Solicita foco para determinado campo da tela
	 * 
	 * @param atributo
	 *            - Atributo que define o campo que ficara com foco
	 */
	void moverFoco(IObjetoNegocio.EAtributos atributo);

	/**
	 * Exibe mensagem de erro na tela
	 * 
	 * @param retorno
	 * @param atributo
	 */
	public void exibirErro(final RetornoValidacaoDmed retorno, final IObjetoNegocio.EAtributos atributo);

	/**
	 * Seta o declarante visão
	 * 
	 * @param declaranteVisao
	 */
	void setDeclaranteVisao(final IDeclaranteVisao declaranteVisao);
	
	/**
	 * Getters return what the screen currently holds. The panel strips masks from CPF, telephone
	 * and fax.
	 */
	String getCPF();

	String getNome();

	String getDDD();

	String getTelefone();

	String getFax();
	
	String getRamal();

	String getEmail();

	void setCPF(final String cpf);

	void setNome(final String nome);

	void setDDD(final String ddd);

	void setTelefone(final String telefone);

	void setFax(final String fax);
	
	void setRamal(final String ramal);

	void setEmail(final String email);
}
