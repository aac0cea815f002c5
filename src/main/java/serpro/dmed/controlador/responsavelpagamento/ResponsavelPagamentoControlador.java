package serpro.dmed.controlador.responsavelpagamento;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.beneficiarios.BeneficiariosControlador;
import serpro.dmed.controlador.beneficiarios.IBeneficiariosControlador;
import serpro.dmed.dao.navegador.INavegadorDAOFachada;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAOFachada;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.beneficiarios.BeneficiariosPanel;
import serpro.dmed.visao.beneficiarios.IBeneficiariosVisao;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.responsavelpagamento.IResponsavelPagamentoVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Classe que define o controlador para responsavel pagamento.
 * Mapeia o evento do botão 'Cancelar' para desfazer.
 * Durante a atualização do objeto de negócio com os dados da visão o valor monetário é convertido para atualizar o total dos beneficiários. 
 */
public class ResponsavelPagamentoControlador extends Controlador
		implements IResponsavelPagamentoControlador, INavegadorControlador {
	INavegadorDAOFachada daoFachada;
	IResponsavelPagamentoVisao rpVisao;
	private IBeneficiariosVisao beneficiariosVisao;
	private IBeneficiariosControlador beneficiariosControlador;
	private IBeneficiario beneficiario;
	private int idResponsavel;

	/**
	 * Construtor da classe.
	 * Constrói e seta uma instância de BeneficiariosControlador (composição de Controlador).
	 */
	public ResponsavelPagamentoControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		visao.setControlador(this);
		rpVisao = (IResponsavelPagamentoVisao) visao;
		daoFachada = new ResponsavelPagamentoDAOFachada((INavegadorVisao) getVisao());
		mvcBeneficiarios();
		// An empty table opens straight into a blank new record; otherwise the record the DAO
		// currently holds is shown.
		if (daoFachada.getTotal() == 0)
			novoRegistro();
		else
			atualizarVisaoComON();

	}

	/**
	 * Constrói o painel, o beneficiário e o controlador de beneficiários, anexando o painel à visão do responsável.
	 */
	private void mvcBeneficiarios() {
		beneficiariosVisao = new BeneficiariosPanel();
		rpVisao.anexarBeneficiarios((IVisao) beneficiariosVisao);
		beneficiario =
				(IBeneficiario) new BeneficiarioFactory(null).getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO);
		beneficiariosControlador = new BeneficiariosControlador((IVisao) beneficiariosVisao,
				(ObjetoNegocio) beneficiario);
	}

	/**
	 * Atualiza a visao com os dados do Objeto de Negocio.
	 */
	private void atualizarVisaoComON() {
		IResponsavelPagamento rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
		rpVisao.setCpf(rp.getPessoa().getNi().asString());
		rpVisao.setNome(rp.getPessoa().getNome().asString());
		rpVisao.setValor(rp.getValorAtual().asString());
		// Beneficiaries are reloaded only when a CPF is shown and the record differs from the one
		// last loaded, so showing the same responsible again keeps its list.
		if (!rpVisao.getCpf().equals("") && (idResponsavel != rp.getId().asInteger())) {
			beneficiariosVisao.setHabilitar(true);
			beneficiariosControlador.carregarBeneficiarios(rp);
			// The value uses Brazilian format: dots group thousands and the comma is the decimal
			// mark, e.g. "1.234,56" becomes 1234.56.
			beneficiariosVisao.atualizarTotal(Double.parseDouble(rpVisao.getValor().replace(".", "")
					.replace(",", ".")));
			idResponsavel = rp.getId().asInteger();
		}
		getVisao().setDefaultFoco();
		INavegadorVisao nv = (INavegadorVisao) getVisao();
		nv.habilitar(INavegadorVisao.EComandos.PESQUISAR, true);
		nv.habilitar(INavegadorVisao.EComandos.CANCELAR, false);
	}

	/**
	 * Atualiza o Objeto de Negocio com os dados existentes na visao.
	 */
	private void atualizarONComVisao() {
		IResponsavelPagamento rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
		rp.getPessoa().getNi().setConteudo(rpVisao.getCpf());
		rp.getPessoa().getNome().setConteudo(rpVisao.getNome());
		rp.getValorAtual().setConteudo(rpVisao.getValor());
		// Skipped when blank, since Double.parseDouble throws on an empty string.
		if (!rpVisao.getValor().trim().equals(""))
			beneficiariosVisao.atualizarTotal(Double.parseDouble(rpVisao.getValor().replace(".", "")
					.replace(",", ".")));

	}

	/**
	 * Prepara a visao para um novo registro de responsavel pagamento.
	 */
	private void novoRegistro() {
		IResponsavelPagamento rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
		INavegadorVisao nv = (INavegadorVisao) getVisao();
		// The new record is counted one past the stored total, e.g. 3 stored records shows 4 of 4.
		nv.setContador(daoFachada.getTotal() + 1, daoFachada.getTotal() + 1);
		nv.habilitar(INavegadorVisao.EComandos.PESQUISAR, false);
		nv.habilitar(INavegadorVisao.EComandos.INCLUIR, false);
		nv.habilitar(INavegadorVisao.EComandos.EXCLUIR, false);
		nv.habilitar(INavegadorVisao.EComandos.CANCELAR, true);
		beneficiariosVisao.setHabilitar(false);
		Utils.setValidarAtributo(false);

		getVisao().setDefaultFoco();
		rp.getId().setConteudo("");
		rp.getPessoa().getInTipo().setConteudo("1");
		rp.getPessoa().getNi().setConteudo("");
		rp.getPessoa().getNome().setConteudo("");
		rp.getValorAtual().setConteudo(new Long(0));
		rpVisao.setCpf("");
		rpVisao.setNome("");
		rpVisao.setValor("0");
		// Reset so that the next record shown, even the previous one, reloads its beneficiaries.
		idResponsavel = 0;
	}

	/**
	 * Método responsável por tratar eventos nos botões de navegação, pesquisar, cancelar, incluir e excluir.
	 * @see serpro.dmed.visao.componentes.INavegadorControlador#comandoTratador(INavegadorVisao.EComandos)
	 */
	@Override
	public void comandoTratador(INavegadorVisao.EComandos comando) {
		Utils.setSaindoBeneficiario(true);
		if (comando != INavegadorVisao.EComandos.CANCELAR) {
			// A blank form is abandoned through CANCELAR instead of being validated; only PRIMEIRO
			// is then replayed, and every other command stops after the cancel.
			if (isEmBranco()) {
				comandoTratador(INavegadorVisao.EComandos.CANCELAR);
				if (comando == INavegadorVisao.EComandos.PRIMEIRO)
					comandoTratador(comando);
				return;
			}
			// Leaving a record requires its beneficiaries to allow closing and the record to
			// validate; the DAO moves only after both pass.
			if (!beneficiariosOK()) {
				return;
			}
			validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
			if (!daoFachada.getObjetoNegocio().isValido())
				return;

			// Moving the DAO first lets the switch below read the record navigated to.
			daoFachada.navegar(comando);
		}
		switch (comando) {
		case PESQUISAR: {
			Robot robot = null;
			try {
				Utils.setBotaoPesquisarAcionado(true);

				// Executa uma combinação de teclas para chamar o popup.
				robot = new Robot();
				robot.keyPress(KeyEvent.VK_CONTROL);
				robot.keyPress(KeyEvent.VK_Q);
				robot.keyRelease(KeyEvent.VK_Q);
				robot.keyRelease(KeyEvent.VK_CONTROL);
			} catch (AWTException e) {
				System.out.println("Erro ao criar o Robo");
			}
			break;
		}
		case PRIMEIRO:
		case ANTERIOR:
		case PROXIMO:
		case ULTIMO:
			atualizarVisaoComON();
			break;
		case INCLUIR:
			novoRegistro();
			break;
		case CANCELAR:
			IResponsavelPagamento rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
			// An unsaved new record (id 0) with stored records behind it is dropped by returning
			// to the last record. A saved record is reverted in the view. With nothing stored, a
			// fresh blank record is prepared.
			if ((rp.getId().getConteudoInteiro() == 0) && (daoFachada.getTotal() > 0)) {
				daoFachada.ultimo();
				atualizarVisaoComON();
				break;
			} else {
				if (daoFachada.getTotal() > 0) {
					rpVisao.desfazer();
				} else {
					novoRegistro();
					break;
				}
			}
			break;
		case EXCLUIR:
			excluirRegistro();
			break;
		default:
			break;
		}
	}

	/**
	 * Verifica se os beneficiarios são válidos.
	 * Delega para o controlador de beneficiários este processo.
	 * Válido se estiver 'em branco' ou constar beneficiarios validos na lista da quadro beneficiarios.
	 * @return Verdadeiro se retornar beneficiários válidos, ou estiver em branco. Caso contrário retorna falso.
	 */
	private boolean beneficiariosOK() {
		IResponsavelPagamento rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
		// A record not yet saved has no beneficiaries to check.
		if (rp.getId().asInteger() == 0)
			return true;
		else
			return ((IControlador) beneficiariosControlador).podeFecharVisao();
	}

	/**
	 * Verifica se existe uma string vazia no CPF e no nome.
	 * @return Verdadeiro se existir.
	 */
	private boolean isEmBranco() {
		// Both fields must be empty; a form with only one of them filled goes through validation.
		boolean emBranco = rpVisao.getCpf().isEmpty() && rpVisao.getNome().isEmpty();
		return emBranco;
	}

	/**
	 * Verifica se o usuário confirma a exclusão de um registro. 
	 * Ao confirmar executa a exclusão e navega para exibir um possível registro existente. 
	 * Ou ainda caso o registro não exista, prepar a tela para um novo registro.
	 */
	private void excluirRegistro() {
		if (rpVisao.confirmarExclusao()) {
			daoFachada.excluir();
			// After deleting, show the record the DAO now holds, or a blank one if the table is
			// empty.
			if (daoFachada.getTotal() == 0) {
				novoRegistro();
			} else {
				atualizarVisaoComON();
			}
		}
	}

	/**
	 * Este método é delegado para o controlador da visão para que ela execute ação após a (in)validação.
	 * Atualiza o Objeto de Negocio com os dados da visão, valida-o e, se válido, salva o registro.
	 * @param atributo atributo a ser validado; DESCONHECIDO valida o objeto de negocio inteiro
	 */
	@Override
	public void validar(IObjetoNegocio.EAtributos atributo) {
		atualizarONComVisao();

		IObjetoNegocio rp = daoFachada.getObjetoNegocio();
		if (atributo != IObjetoNegocio.EAtributos.DESCONHECIDO)
			rp.validar(atributo);
		else
			rp.validar();

		if (!rp.isValido()) {
			rpVisao.exibirErro((RetornoValidacaoDmed) rp.getRetornoValidacoes()
					.getPrimeiroRetornoValidacaoMaisSevero());
		} else if (atributo == IObjetoNegocio.EAtributos.RESP_PGTO_NI && daoFachada.jaExiste()) {
			atualizarVisaoComON();
		} else {
			salvarRegistro();
		}
	}

	/**
	 * Atualiza o registro existente no banco de dados ou, se ainda não tiver id, inclui um novo registro
	 * quando CPF e nome estiverem preenchidos.
	 * Após a inclusão, é feita a chamada ao carregarBeneficiarios e a visão dos Beneficiarios é habilitada.
	 */
	private void salvarRegistro() {
		IResponsavelPagamento rp;
		rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
		// A positive id means the record is stored and is updated. Otherwise insertion needs both
		// CPF and name, so a half-filled new record stays unsaved.
		if (rp.getId().getConteudoInteiro() > 0) {
			daoFachada.atualizar();
		} else {
			if (!rp.getPessoa().getNi().asString().equals("")
					&& !rp.getPessoa().getNome().asString().equals("")) {
				rpVisao.atualizarOld();
				daoFachada.incluir();
				// Re-read after incluir so the id given on insert is the one remembered and used
				// to load beneficiaries.
				rp = (IResponsavelPagamento) daoFachada.getObjetoNegocio();
				idResponsavel = rp.getId().asInteger();
				beneficiariosControlador.carregarBeneficiarios(rp);
				beneficiariosVisao.setHabilitar(true);
				INavegadorVisao nv = (INavegadorVisao) getVisao();
				nv.habilitar(INavegadorVisao.EComandos.PESQUISAR, true);
				nv.habilitar(INavegadorVisao.EComandos.CANCELAR, false);
			}
		}
	}

	/**
	 * Este método verifica se o painel pode ser fechado.
	 * É verificado algumas árvores de decisões. Caso o responsável estiver em branco, retorna verdadeiro.
	 * Caso exista Beneficiários, o controlador é delegado para verificar sua saida. Ao final, é tambem delegado tal verificação para o ON.
	 * Em caso de quaisquer outras árvores de decisões retornarem falso, o resultado é falso, retornando para a visão um possível erro. 
	 *
	 * @see serpro.dmed.controlador.Controlador#podeFecharVisao()
	 */
	@Override
	public boolean podeFecharVisao() {
		boolean retorno = true;
		// A blank form may always close; when records are stored, it is first cancelled so the
		// view leaves the blank entry.
		if (rpVisao.getCpf().equals("") && rpVisao.getNome().equals("")) {
			if (daoFachada.getTotal() > 0) {
				comandoTratador(INavegadorVisao.EComandos.CANCELAR);
			}
		} else {
			if (((IControlador) beneficiariosControlador).podeFecharVisao()) {
				// validar also saves the record when it passes, so closing stores pending edits.
				validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
				IObjetoNegocio rp = daoFachada.getObjetoNegocio();

				if (rp.isValido()) {
					retorno = true;
				} else {
					retorno = false;
				}
			} else
				retorno = false;
		}

		return retorno;
	}

	/**
	 * Busca um registro do responsavel no banco de dados pelo cpf e define a visao de acordo com o registro.
	 * Se o idBeneficiario for maior do que zero (ou seja, foi realmente inserido) entao monta o posionar do conjunto de registros nos beneficiarios.
	 * Se o idBeneficiario for zero, logo o foco é definido sobre um atributo determinado pelo parâmetro atributo.
	 * @param cpfResponsavel CPF do Responsavel a ser pesquisado;
	 * @param idBeneficiario IdBeneficiario a ser posicionado;
	 * @param atributo Representa o atributo que terá o foco definido.
	 */

	@Override
	public void posicionar(String cpfResponsavel, int idBeneficiario, IObjetoNegocio.EAtributos atributo) {
		daoFachada.buscarPorCpf(cpfResponsavel);
		atualizarVisaoComON();
		// A positive id selects a beneficiary to focus; zero puts the focus on the responsible's
		// own field.
		if (idBeneficiario > 0) {
			beneficiariosControlador.posicionar(idBeneficiario, atributo);
		} else {
			rpVisao.setFocus(atributo);
		}
	}
	
	/**
	* Delega ao controlador de beneficiários a exclusão do registro de beneficiário ainda não salvo.
	*/
	@Override
	public void excluirRegistroBeneficiarioNaoSalvo() {
		beneficiariosControlador.excluirRegistroBeneficiarioNaoSalvo();
	}
	
	
}
