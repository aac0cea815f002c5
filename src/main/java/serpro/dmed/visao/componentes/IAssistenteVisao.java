/*
 * Wizard-style view contract: callers register listeners for cancel, back, forward and finish,
 * switch those buttons by RegBotoes value, and move between screens by index.
 */
package serpro.dmed.visao.componentes;

import java.awt.event.ActionListener;

public interface IAssistenteVisao {

	int indiceTelaAtual();

	int contagemTelas();

	void setOnCancelar(ActionListener cancelar);

	void setOnVoltar(ActionListener voltar);

	void setOnAvancar(ActionListener avancar);

	void setOnConcluir(ActionListener concluir);

	void habilitar(RegBotoes botao);

	void desabilitar(RegBotoes botao);

	void moverPara(int indice);

	void mostrarMensagem(String msg);

	void voltarTelaAnterior();

}
