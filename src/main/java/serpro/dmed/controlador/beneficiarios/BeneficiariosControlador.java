/*
 * Controls the beneficiaries grid of one payment responsible. carregarBeneficiarios must run
 * first, because it sets responsavelPgto and the cached domain record that the later steps use.
 * validar copies the current view row into the single shared beneficiary object and validates one
 * attribute or the whole row. When the row is valid, it inserts the beneficiary if its id is "0"
 * and otherwise updates it, and mirrors the change on the responsible. Navigator commands other
 * than cancel and delete validate the row first and stop if it is invalid.
 */
package serpro.dmed.controlador.beneficiarios;

import java.util.Iterator;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.beneficiarios.BeneficiariosPanel;
import serpro.dmed.visao.beneficiarios.IBeneficiariosVisao;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.ValidadorIf;

public class BeneficiariosControlador extends Controlador
    implements IBeneficiariosControlador,
               INavegadorControlador {
  /**
   * This is null until carregarBeneficiarios runs, and excluir and validar dereference it.
   */
  private IResponsavelPagamento responsavelPgto;
  /**
   * Starts as a new, empty domain object and is replaced by a DAO load whenever the responsible's
   * id differs. The load may return null.
   */
  private ResponsavelPagamentoDominio responsavelPgtoDominio;
  private ResponsavelPagamentoDAO responsavelDAO;
  private BeneficiarioDAO beneficiarioDAO;
  private IBeneficiariosVisao beneficiariosVisao;
  private IBeneficiario beneficiario;
  /**
   * DESCONHECIDO marks a full-row validation, which changes how atualizarONComVisao treats the
   * previous values.
   */
  private IObjetoNegocio.EAtributos ultimoValidado;

  /**
   * The casts require the view to be an IBeneficiariosVisao and the business object to be an
   * IBeneficiario.
   */
  public BeneficiariosControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
    super(visao, objetoNegocio);
    visao.setControlador(this);
    beneficiario = (IBeneficiario) objetoNegocio;
    beneficiariosVisao = (IBeneficiariosVisao) visao;

    beneficiarioDAO = new BeneficiarioDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
    responsavelDAO = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
    responsavelPgtoDominio = new ResponsavelPagamentoDominio();
  }

  public void carregarBeneficiarios(IResponsavelPagamento responsavelPgto) {
    int cnt = 0;

    // The loading flag surrounds the whole rebuild of the grid.
    beneficiariosVisao.setCarregando(true);
    this.responsavelPgto = responsavelPgto;
    beneficiariosVisao.removerTodos();
    // The domain record is reloaded when none is cached or the responsible's id differs from the
    // cached one. If the load yields null, only the blank row is shown.
    if (responsavelPgtoDominio == null ||
        responsavelPgtoDominio.getId() != responsavelPgto.getId().asInteger()) {
      responsavelPgtoDominio = responsavelDAO.load(
          responsavelPgto.getId().asInteger());
    }
    if (responsavelPgtoDominio != null) {
      // The last argument is true only for the final beneficiary; for three rows, the calls pass
      // false, false and true.
      Iterator<IBeneficiario> lst =
          beneficiarioDAO.buscarPorIdResponsavel(responsavelPgtoDominio.getId()).
          iterator();
      while (lst.hasNext()) {
        IBeneficiario bnf = lst.next();
        cnt++;
        beneficiariosVisao.adicionar(bnf.getId().asString(),
                                     bnf.getPessoa().getNi().asString(),
                                     bnf.getPessoa().getNome().
                                     asString(),
                                     bnf.getDataNascimento().
                                     getConteudoFormatado(),
                                     bnf.getValorAnual().asString(),
                                     !lst.hasNext());
      }
    }

    // When no beneficiary is found, one blank row marked as last is added, so the grid is never
    // empty.
    if (cnt == 0) {
      beneficiariosVisao.adicionar("", "", "", "", "", true);
    }
    beneficiariosVisao.setCarregando(false);
  }

  /**
   * Copies the responsible's id and NI into the beneficiary first, then the view row's fields.
   * During a full validation, if the object's id already equals the view id (for example "5" and
   * "5"), all previous contents are reset to "". If the ids differ (for example "5" and "7"), the
   * row has changed and the previous contents are kept.
   */
  private void atualizarONComVisao() {
    boolean alterouLinha = false;

    beneficiario.getResponsavelPagamento().getId().setConteudo(
        responsavelPgto.getId().asInteger());
    beneficiario.getResponsavelPagamento().getPessoa().getNi().setConteudo(
        responsavelPgto.getPessoa().getNi().asString());
    if (ultimoValidado == IObjetoNegocio.EAtributos.DESCONHECIDO &&
        !beneficiario.getId().asString().equals(beneficiariosVisao.getId())) {
      alterouLinha = true;
    }
    beneficiario.getId().setConteudo(beneficiariosVisao.getId());
    beneficiario.getPessoa().getNi().setConteudo(beneficiariosVisao.getCpf());
    beneficiario.getPessoa().getNome().setConteudo(beneficiariosVisao.getNome());
    // The view date is stored in two forms: passed through Utils.desinverterData as the content,
    // and unchanged as the unformatted content.
    beneficiario.getDataNascimento().setConteudo(Utils.desinverterData(beneficiariosVisao.getDtNascimento()));
    beneficiario.getDataNascimento().setConteudoSemFormatacao(beneficiariosVisao.getDtNascimento());
    beneficiario.getValorAnual().setConteudo(beneficiariosVisao.getValor());
    if (ultimoValidado == IObjetoNegocio.EAtributos.DESCONHECIDO && !alterouLinha) {
      beneficiario.getId().setConteudoAntigo("");
      beneficiario.getPessoa().getNi().setConteudoAntigo("");
      beneficiario.getPessoa().getNome().setConteudoAntigo("");
      beneficiario.getDataNascimento().setConteudoAntigo("");
      beneficiario.getValorAnual().setConteudoAntigo("");
    }

  }

  public boolean validar(IObjetoNegocio.EAtributos atributo) {
    ultimoValidado = atributo;
    atualizarONComVisao();

    if (atributo != IObjetoNegocio.EAtributos.DESCONHECIDO) {
      beneficiario.validar(atributo);
    } else {
      beneficiario.validar();
    }

    // Only the first, most severe validation return is shown. It is cast to RetornoValidacaoDmed.
    if (!beneficiario.isValido()) {
      beneficiariosVisao.exibirErro(
          (RetornoValidacaoDmed) beneficiario.getRetornoValidacoes().
          getPrimeiroRetornoValidacaoMaisSevero());
    } else {
      // An id of "0" marks a row not yet saved. It is inserted only when both the name and the
      // value are filled. Otherwise the method still returns true without saving.
      if (beneficiario.getId().asString().equals("0")) {

        if (!beneficiariosVisao.getNome().equals("") && !beneficiariosVisao.getValor().equals("")) {
          beneficiarioDAO.incluir(beneficiario, responsavelPgtoDominio);
          responsavelPgto.addBeneficiario(beneficiario, IObjetoNegocioFactory.EOperacao.DIGITACAO);
          // The view row receives the id the object holds after the insert.
          beneficiariosVisao.setId(beneficiario.getId().asString());
        }
      } else {
        beneficiarioDAO.atualizar(beneficiario,
                                  responsavelPgtoDominio);
        responsavelPgto.setBeneficiario(beneficiario);
      }
      return true;
    }

    return false;
  }

  /**
   * A row whose CPF, name and id are all blank can always be left. Otherwise, the date's validator
   * at index 2 is switched off during a full validation and then back on. validar may save the row
   * as a side effect, and the view is marked as exiting only when the row is valid.
   */
  public boolean podeFecharVisao() {
    Utils.setSaindoBeneficiario(true);
    Utils.setSaindoDependente(false);
    Utils.setSaindoPrestador(false);

    if ((beneficiariosVisao.getCpf() + beneficiariosVisao.getNome()).trim().equals("") && beneficiariosVisao.getId().trim().equals("")) {
      return true;
    } else {
      // This requires the date to have at least three validators in its list.
      ValidadorIf validador = beneficiario.getDataNascimento().getListaValidadores().get(2);
      validador.setValidadorAtivo(false);
      validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
      validador.setValidadorAtivo(true);
      boolean valido = beneficiario.isValido();
      if(valido){
        beneficiariosVisao.setSaindo(true);
      }
      return valido;
    }
  }

  /**
   * INCLUIR and any other command apart from CANCELAR and EXCLUIR first run a full validation,
   * which can save the row. An invalid row makes the method return before the command runs.
   */
  public void comandoTratador(INavegadorVisao.EComandos comando) {
    Utils.setSaindoBeneficiario(true);
    // valida o beneficiario antes de incluir
    if (comando != INavegadorVisao.EComandos.CANCELAR &&
        comando != INavegadorVisao.EComandos.EXCLUIR) {
      validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
      if (!beneficiario.isValido()) {
        return;
      }
    }

    switch (comando) {
      case EXCLUIR:
        excluir();
        break;
      case INCLUIR:
        incluir();
        break;
      case CANCELAR:
        cancelar();
        break;
      default:
        break;
    }
  }

  private void cancelar() {
    beneficiariosVisao.cancelar();
  }

  private void incluir() {
    beneficiariosVisao.incluir();
  }

  /**
   * The object is refreshed from the view first, so the row on screen is the one deleted. After
   * confirmation, the beneficiary is removed from the responsible, the cached domain record, the
   * DAO and finally the view.
   */
  private void excluir() {
    atualizarONComVisao();
    if (beneficiariosVisao.confirmarExclusao()) {
      responsavelPgto.delBeneficiario(beneficiario);
      if (responsavelPgtoDominio != null) {
        responsavelPgtoDominio.removeBeneficiario(beneficiario.getId().asInteger());
      }
      beneficiarioDAO.apagar(beneficiario);
      beneficiariosVisao.excluir();
    }
  }

  public void posicionar(int idBeneficiario, IObjetoNegocio.EAtributos atributo) {
    beneficiariosVisao.posicionar(idBeneficiario, atributo);
  }

  public void exitTratador() {
  }

  public void mudouBeneficiario() {
  }

  /**
   * Returns true only when the beneficiary is valid and its most severe message is not "ok".
   */
  public boolean validouDialogo() {
    return !beneficiario.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao().equals("ok") &&
           beneficiario.isValido();
  }

    /**
     * Performs the same removal as excluir, without asking for confirmation and without touching
     * the cached domain record. Here the DAO delete comes before removing the beneficiary from the
     * responsible.
     */
    public void excluirSemConfirmacao() {
        atualizarONComVisao();
        beneficiarioDAO.apagar(beneficiario);
        responsavelPgto.delBeneficiario(beneficiario);
        beneficiariosVisao.excluir();
    }

  /**
   * The cast means this works only when the view is a BeneficiariosPanel.
   */
  public void excluirRegistroBeneficiarioNaoSalvo(){
      ((BeneficiariosPanel)beneficiariosVisao).excluirRegistroNaoSalvo();
  }
}
