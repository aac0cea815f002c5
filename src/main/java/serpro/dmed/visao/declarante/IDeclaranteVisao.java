/*
 * Declares the view contract for the declarant screen. Callers read each field's text through the
 * getters and write values back through the setters. The exibir methods show or hide the CNES,
 * ANS, event-date and ANS-indicator inputs, and other methods move the focus or display a
 * validation result.
 */
package serpro.dmed.visao.declarante;

import serpro.dmed.controlador.declarante.IDeclaranteControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao;

public interface IDeclaranteVisao {

	public void anexarResponsavel(IResponsavelPreenchimentoVisao responsavelPreenchimentoVisao);

	public void moverFoco(IObjetoNegocio.EAtributos at);

	public void exibirErro(RetornoValidacaoDmed retorno);

	public void exibirCnes(boolean exibir);
	
	public void exibirAns(boolean exibir);

	public void exibirDtEvento(boolean exibir);

	public void exibirIndicadorAns(boolean exibir); 
	
	/**
	 * The exibindoErro flag is exposed only as a getter and setter pair, so its state is held by
	 * the implementing view.
	 */
	public boolean isExibindoErro();

	public void setExibindoErro(boolean bool);

	/**
	 * The current attribute is read and written as a pair, and moverFoco takes the same
	 * IObjetoNegocio.EAtributos type to choose a field.
	 */
	public IObjetoNegocio.EAtributos getAtributoAtual();

	public void setAtributoAtual(IObjetoNegocio.EAtributos atributo);

	public IDeclaranteControlador getControlador();

	public String getNome();

	public String getCnes();

	public String getAns();

	public String getResponsavelCnpj();

	public String getNRecibo();

	public String getRetificadora();

	public String getDtEvento();

	public void setDtEvento(String dtEvento);

	public void setCnpj(String text);

	public void setCnes(String text);

	public void setAns(String text);

	public void setResponsavelCnpj(String text);

	public void setNRecibo(String text);

	public void setNome(String text);

	public void setRetificadora(String text);

	public void setSituacaoEspecial(String text);

	public void setTipoDeclarante(String text);

	/**
	 * Unlike the other setters this takes no argument, so whatever it sets must come from the
	 * view's own state.
	 */
	public void setPeriodoDataEvento();

	
	public void setIndicadorPossuiAns(String indAns);
	
	public String getIndicadorPossuiAns();

}
