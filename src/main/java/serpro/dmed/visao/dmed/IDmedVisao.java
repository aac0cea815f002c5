/*
 * Contract for the Dmed view: register, show, remove and enable screens keyed by EDmedVisao.
 */
package serpro.dmed.visao.dmed;

import serpro.dmed.visao.IVisao;

public interface IDmedVisao {
	/**
	 * Lista das telas da Visao de Dmed
	 */
	enum EDmedVisao {
		/**
		 * DmedPanel uses these constant names, via toString, as CardLayout card keys.
		 */
		DECLARANTE, RESPONSAVEL_PAGAMENTO, OPERADOR, PRESTADOR, RESPONSAVEL, TITULAR, REEMBOLSO_TITULAR, REEMBOLSO_DEPENDENTE
	}

	void adicionarVisao(IVisao visao, EDmedVisao indice);

	void mudarVisao(EDmedVisao indice);

	void fecharVisao(IVisao visao);

	void habilitarVisao(EDmedVisao visao, boolean habilitar);

	void habilitarVP(boolean b);

	EDmedVisao getVisaoAtiva();
}
