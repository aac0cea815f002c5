/*
 * Controller for the Informações screen. The constructor casts the given view and business object
 * and fills the screen from the declaration. It then builds the embedded filling-responsible
 * panel, whose controller is loaded from the database, and sets the main window title. Each
 * validation copies the screen back into the declaration. A valid result is written to the
 * declaration's own database, mirrored into MASTER and registered as the open declaration; an
 * invalid one shows its most severe error. Leaving the screen requires both this declaration and
 * the responsible controller to be valid.
 */
package serpro.dmed.controlador.declarante;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.responsavelpreenchimento.IResponsavelPreenchimentoControlador;
import serpro.dmed.controlador.responsavelpreenchimento.ResponsavelPreenchimentoControlador;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.declarante.IDeclaranteVisao;
import serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao;
import serpro.dmed.visao.responsavelpreenchimento.ResponsavelPreenchimentoPanel;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Tela Informações: mostra e grava o declarante (banco da declaração e cópia no MASTER) e monta o
 * responsável pelo preenchimento, que fica dentro dela.
 */
public class DeclaranteControlador extends Controlador implements IDeclaranteControlador {

	/**
	 * DIGITACAO DAO that writes the declaration into its own database after each validation that
	 * leaves it valid.
	 */
	private IDmedDAO dmedDAO = new DmedDAO(EOperacao.DIGITACAO);
	private IDeclaranteVisao declaranteVisao;
	private IDmed declarante;
	private IResponsavelPreenchimentoVisao responsavelVisao;
	private IResponsavelPreenchimentoControlador responsavelControlador;

	public DeclaranteControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		declaranteVisao = (IDeclaranteVisao) visao;
		declarante = (IDmed) objetoNegocio;
		visao.setControlador(this);
		atualizarVisaoComON();
		mvcResponsavel();
		// Título e ano-calendário da janela (fecharTratador os limpa).
		Utils.setTitulo(declarante.getDeclarante().getNi().getConteudoFormatado(), declarante.getAnoCalendario().asString());
	}

	/**
	 * Creates the responsible panel and attaches it inside this screen. It then wires a controller
	 * to the panel, using the stored responsible returned by ResponsavelPreenchimentoDAO.
	 */
	private void mvcResponsavel() {
		responsavelVisao = new ResponsavelPreenchimentoPanel();
		declaranteVisao.anexarResponsavel(responsavelVisao);
		responsavelControlador = new ResponsavelPreenchimentoControlador((IVisao) responsavelVisao,
				(ObjetoNegocio) new ResponsavelPreenchimentoDAO(EOperacao.DIGITACAO).consultar());
	}

	/**
	 * Tipo "1" prestador, "2" operadora, outro os dois (como em DmedControlador).
	 */
	private void atualizarVisaoComON() {
		String tipo = declarante.getInDeclarante().asString();
		// Only "S" counts as a special situation; any other value, including empty, shows Não and
		// hides the event date.
		boolean situacaoEspecial = declarante.getInSituacaoDecl().asString().equals("S");
		declaranteVisao.setCnpj(declarante.getDeclarante().getNi().getConteudoFormatado());
		declaranteVisao.setNome(declarante.getDeclarante().getNome().asString());
		declaranteVisao.setSituacaoEspecial(situacaoEspecial ? "Sim" : "Não");
		declaranteVisao.exibirDtEvento(situacaoEspecial);
		declaranteVisao.setDtEvento(declarante.getDataEvento().getConteudoFormatado());
		declaranteVisao.setTipoDeclarante(tipo.equals("1") ? Constantes.PERG_PRESTADOR_SERVICO_SAUDE
				: tipo.equals("2") ? Constantes.PERG_OPERADORA_PLANO_SAUDE
				: Constantes.PERG_PRESTADOR_SERVICO_SAUDE_OPERADORA_PLANO_SAUDE);
		// CNES is shown unless the type is "2", and the ANS fields unless it is "1"; a type such
		// as "3" shows all of them.
		declaranteVisao.exibirCnes(!tipo.equals("2"));
		declaranteVisao.exibirAns(!tipo.equals("1"));
		declaranteVisao.exibirIndicadorAns(!tipo.equals("1"));
		declaranteVisao.setCnes(declarante.getCdCnes().asString());
		// O indicador "N" limpa o ANS, e a retificadora "N" o recibo: vêm antes deles.
		declaranteVisao.setIndicadorPossuiAns(declarante.getInPossuiAns().asString());
		declaranteVisao.setAns(declarante.getNrRegistroAns().asString());
		declaranteVisao.setRetificadora(declarante.getInRetificadora().asString());
		declaranteVisao.setNRecibo(declarante.getNrRecibo().asString());
		declaranteVisao.setResponsavelCnpj(declarante.getResponsavelCnpj().getNi().asString());
	}

	/**
	 * Copies back only the fields the screen can edit. CNPJ, special situation and declarant type
	 * are never read from the screen here, but the event date is.
	 */
	private void atualizarONComVisao() {
		declarante.getDeclarante().getNome().setConteudo(declaranteVisao.getNome());
		declarante.getCdCnes().setConteudo(declaranteVisao.getCnes());
		declarante.getInPossuiAns().setConteudo(declaranteVisao.getIndicadorPossuiAns());
		declarante.getNrRegistroAns().setConteudo(declaranteVisao.getAns());
		declarante.getInRetificadora().setConteudo(declaranteVisao.getRetificadora());
		declarante.getNrRecibo().setConteudo(declaranteVisao.getNRecibo());
		declarante.getResponsavelCnpj().getNi().setConteudo(declaranteVisao.getResponsavelCnpj());
		// A tela devolve a data como aaaaMMdd.
		String dtEvento = declaranteVisao.getDtEvento();
		declarante.getDataEvento().setConteudo(Utils.desinverterData(dtEvento));
		declarante.getDataEvento().setConteudoSemFormatacao(dtEvento);
	}

	@Override
	public void validar(EAtributos atributo) {
		atualizarONComVisao();
		// DESCONHECIDO validates the whole declaration; any other value validates only that
		// attribute.
		if (atributo != EAtributos.DESCONHECIDO) declarante.validar(atributo); else declarante.validar();
		if (!declarante.isValido()) {
			// Nothing is saved while the object is invalid, and only the first of the most severe
			// returns is displayed.
			declaranteVisao.exibirErro((RetornoValidacaoDmed) declarante.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
		} else {
			// Each validation that leaves the object valid saves the whole declaration, even when
			// only one attribute was checked.
			dmedDAO.atualizar(declarante);
			// O MASTER guarda a cópia que a tela inicial e as listas mostram.
			new DmedMasterDAO().atualizar(declarante);
			// Registers this same object as the open declaration kept by DmedBC.
			DmedBC.setDmedAberta(declarante);
		}
	}

	@Override
	public IDmed getDeclarante() {
		return declarante;
	}

	@Override
	public void posicionar(EAtributos atributo) {
		// Cada tela ignora os atributos que não são seus.
		declaranteVisao.moverFoco(atributo);
		responsavelVisao.moverFoco(atributo);
	}

	@Override
	public void abrirResponsavel() {
		// Desfaz o fechar() que o podeFecharVisao do responsável fez na saída.
		((IVisao) responsavelVisao).abrir();
		// Focus then goes back to this screen's default field.
		getVisao().setDefaultFoco();
	}

	@Override
	public boolean podeFecharVisao() {
		// Validating everything first also saves when valid. Because && short-circuits, the
		// responsible controller is asked only when the declaration itself is valid.
		validar(EAtributos.DESCONHECIDO);
		return declarante.isValido() && ((IControlador) responsavelControlador).podeFecharVisao();
	}
}
