package serpro.dmed.visao.criardmed;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 *
 * Interface criar declaração formulário básico.<br/>
 * Esta tela possui a interação do usuário para iniciar a criação de uma nova declaração.<b/>
 *
 */
public interface ICriarDmedVisao {

    /**
     * Método utilizado para mover o foco do cursor para o campo desejado
     */
    void moverFoco(IObjetoNegocio.EAtributos atributo);

    /**
     * Exibe uma mensagem de erro
     */
    void exibirErro(RetornoValidacao retornoValidacao,IObjetoNegocio.EAtributos atributo);


    /**
     * Retorna o ano calendario selecionado
     */
    String getAnoCalendario();

    /**
     * Infomação se é extincao
     */
    String getInExtincao();

    /**
     * Retorn NI
     */
    String getNi();

    /**
     * Retorna nome
     */
    String getNome();

    /**
     * Retorna tipo
     */
    String getInTipoDeclarante();

    /**
     * Retorna data evento
     */
    String getDtEvento();

    /**
     * confirmar OK
     */
    boolean confirmarOK();
}
