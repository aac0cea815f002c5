/*
 * Drives the new-declaration dialog. The constructor builds a CRIAR business object from
 * DmedFactory, binds itself to the dialog and opens it. While the user edits, the dialog calls
 * validar and isValido, and it calls OKTratador on confirmation. Each validation first copies
 * every dialog field into the business object, so the object tracks the screen. OKTratador refuses
 * a CNPJ root and year that already exist, asks for confirmation, then saves through DmedMasterDAO
 * and closes. Callers read isCriou afterwards.
 */
package serpro.dmed.controlador.criardmed;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.DmedFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Mensagens;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.criardmed.CriarDmedDialog;
import serpro.dmed.visao.criardmed.ICriarDmedVisao;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Nova declaração: valida a tela com as regras de CRIAR e, no OK, grava a declaração no MASTER e
 * cria o seu banco. A tela é modal, então o construtor só volta depois de OK ou Cancelar.
 */
public class CriarDmedControlador extends Controlador implements ICriarDmedControlador {

	private ICriarDmedVisao visao;
	private IDmed dmed;
	/**
	 * Set only when OKTratador finishes a save, so it stays false after Cancelar or a refused OK.
	 */
	private boolean criou;

	public CriarDmedControlador() {
		super(new CriarDmedDialog(), new DmedFactory().getInstancia(EOperacao.CRIAR));
		visao = (ICriarDmedVisao) getVisao();
		dmed = (IDmed) getObjetoNegocio();
		getVisao().setControlador(this);
		getVisao().abrir();
	}

	/**
	 * Overwrites every editable field of dmed with the dialog's current values. The event date is
	 * stored twice: once formatted as the Data content, and once raw through
	 * setConteudoSemFormatacao, which is the value OKTratador later saves.
	 */
	private void atualizarONComVisao() {
		dmed.getDeclarante().getNi().setConteudo(visao.getNi());
		dmed.getDeclarante().getNome().setConteudo(visao.getNome());
		dmed.getAnoCalendario().setConteudo(visao.getAnoCalendario());
		dmed.getInDeclarante().setConteudo(visao.getInTipoDeclarante());
		dmed.getInSituacaoDecl().setConteudo(visao.getInExtincao());
		// A tela devolve a data como aaaaMMdd.
		dmed.getDataEvento().setConteudo(Utils.desinverterData(visao.getDtEvento()));
		dmed.getDataEvento().setConteudoSemFormatacao(visao.getDtEvento());
	}

	@Override
	public void validar(EAtributos atributo) {
		atualizarONComVisao();
		// DESCONHECIDO means the whole declaration rather than a single attribute, which is how
		// isValido uses it.
		if (atributo != EAtributos.DESCONHECIDO) dmed.validar(atributo); else dmed.validar();
		if (!dmed.isValido()) {
			// Only the first of the most severe returns is shown, together with its attribute id
			// so the dialog can point at that field.
			RetornoValidacaoDmed r = (RetornoValidacaoDmed) dmed.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero();
			visao.exibirErro(r, r.getIdAtributo());
		}
	}

	@Override
	public boolean isValido() {
		validar(EAtributos.DESCONHECIDO);
		return dmed.isValido();
	}

	@Override
	public void OKTratador() {
		// Reads dmed as last filled by validar; this method does not copy the dialog again.
		String ni = dmed.getDeclarante().getNi().asString();
		String ano = dmed.getAnoCalendario().asString();
		// Já há declaração com a mesma raiz de CNPJ no ano: o banco dela não é sobrescrito.
		if (Utils.verificaBancoDeclaranteExistente(ni, ano)) {
			// The message shows the first ten characters of the formatted CNPJ with the year, and
			// the error is attached to DMED_NI.
			visao.exibirErro(new RetornoValidacao(String.format(Mensagens.NI_JA_EXISTE_BASE_MASTER,
					dmed.getDeclarante().getNi().getConteudoFormatado().substring(0, 10), ano), (byte) 3), EAtributos.DMED_NI);
			return;
		}
		// When the user declines, the dialog stays open and nothing is written.
		if (!visao.confirmarOK()) {
			return;
		}
		// salvar insere a linha no MASTER, cria o banco e a sua TB_DMED (com o tipo do declarante)
		// e deixa a conexão apontando para ele.
		new DmedMasterDAO().salvar(new DmedMasterDominio(ano, dmed.getDeclarante().getInTipo().asString(), ni,
				dmed.getDeclarante().getNome().asString(), dmed.getInDeclarante().asString(),
				dmed.getInSituacaoDecl().asString(), dmed.getDataEvento().getConteudoSemFormatacao()));
		// Set before closing, so once the modal constructor returns the caller sees true from
		// isCriou.
		criou = true;
		getVisao().fechar();
	}

	/** Diz se a declaração foi criada (falso se cancelou). */
	public boolean isCriou() {
		return criou;
	}
}
