/*
 * Drives the grid of dependants for one plan holder. It loads the holder's dependants from the DAO
 * into the view, copies the edited row back into the business object, validates it, and then
 * inserts or updates it. It also handles navigation, deletion and the linked dependant
 * reimbursement view. A single IDependente given at construction is reused for every row, so each
 * operation first overwrites it with the view's current row. The reimbursement and holder
 * controllers arrive later through setters, and must be set before a new row is saved or
 * navigation runs, because those paths call them directly.
 */
package serpro.dmed.controlador.dependentes;

import java.util.Iterator;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.reembolsodependente.IReembolsoDependenteControlador;
import serpro.dmed.controlador.titular.ITitularControlador;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlano;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao.EComandos;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.dmed.visao.dependentes.IDependentesVisao;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.reembolsodependente.IReembolsoDependenteVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class DependentesControlador extends Controlador implements IDependentesControlador, INavegadorControlador {

    /**
     * The business object shared by all rows. It is rewritten from the view before each
     * validation, save and deletion.
     */
    private IDependente dependente;
    private DependenteDAO dependenteDAO;
    private IDependentesVisao dependentesVisao;
    private ITitularPlano titularPlano;
    private TitularPlanoDAO titularPlanoDAO;
    /**
     * Cached persisted holder, used as the owner on insert and update. It starts as an empty
     * instance and is replaced in carregarDependentes when its id differs from the requested
     * holder.
     */
    private TitularPlanoDominio titularDominio;

    private IReembolsoDependenteControlador reembolsoDependenteControlador;
    private IReembolsoDependenteVisao reembolsoDependenteVisao;
    private IDmedVisao dmedVisao;
    /**
     * Attribute passed to the most recent validar call. DESCONHECIDO marks a full-row validation,
     * and atualizarONComVisao uses it to decide whether to clear old field values.
     */
    private EAtributos ultimoValidado;
    private ITitularControlador titularControlador;

    /**
     * Registers itself as the view's controller and casts the given view and object to the
     * dependants interfaces, so both must implement them. The reimbursement tab starts enabled
     * only if the DAO reports at least one record.
     */
    public DependentesControlador(IVisao visao, ObjetoNegocio ON, IDmedVisao dmedVisao) {
        super(visao, ON);

        visao.setControlador(this);
        this.dmedVisao = dmedVisao;
        dependente = (IDependente) ON;
        dependentesVisao = (IDependentesVisao) visao;
        dependenteDAO = new DependenteDAO(EOperacao.DIGITACAO);
        titularPlanoDAO = new TitularPlanoDAO(EOperacao.DIGITACAO);
        titularDominio = new TitularPlanoDominio();
        titularPlano = new TitularPlano();

        // Habilita a visao Reembolso do Dependente conforme existencia de dependente cadastrado.
        dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.REEMBOLSO_DEPENDENTE, dependenteDAO.totalRegistros() > 0);

    }

    /**
     * Repopulates the grid for a holder and adds each loaded dependant to the given holder object.
     * The flag passed as !lst.hasNext() is true only for the last row. With no dependants, one
     * blank row is added, so the grid is never left empty.
     */
    public void carregarDependentes(ITitularPlano titular) {
        int cnt = 0;

        dependentesVisao.setCarregando(true);

        titularPlano = titular;

        dependentesVisao.removerTodos();

        // The holder is reloaded only when none is cached or the cached id differs. If load
        // returns null, no rows are read and only the blank row is shown.
        if (titularDominio == null || titularDominio.getId() != titular.getId().asInteger()) {
            titularDominio = titularPlanoDAO.load(titular.getId().asInteger());
        }
        if (titularDominio != null) {
            Iterator<IDependente> lst = dependenteDAO.buscarPorIdTitular(titularDominio.getId()).iterator();
            IDependente dpdt;

            while (lst.hasNext()) {
                dpdt = lst.next();
                cnt++;
                dependentesVisao.adicionar(dpdt.getId().asString(), dpdt.getPessoa().getNi().asString(),
                        dpdt.getPessoa().getNome().asString(), dpdt.getDataNascimento().getConteudoFormatado(),
                        dpdt.getCdRelacaoDependencia().asString(), dpdt.getValorAnual().asString(),
                        !lst.hasNext(), false);
                titular.addDepentente(dpdt, EOperacao.DIGITACAO);

            }
        }
        // caso nao tenha dependente
        if (cnt == 0) {
            dependentesVisao.adicionar("", "", "", "", "", "", true, true);
        }

        ((IVisao) dependentesVisao).setDefaultFoco();
        dependentesVisao.setCarregando(false);
    }

    /**
     * Copies the current grid row, plus the holder's id and NI, into the shared dependente. On a
     * full validation (DESCONHECIDO) of the same row id, every field's old content is cleared. If
     * the id changed, for example from "5" to "7", alterouLinha is true and the old content is
     * kept.
     */
    private void atualizarONComVisao() {
        boolean alterouLinha = false;

        dependente.getTitularPlano().getId().setConteudo(titularPlano.getId().asInteger());
        dependente.getTitularPlano().getPessoa().getNi().setConteudo(titularPlano.getPessoa().getNi().asString());

        // The ids must be compared before the id is overwritten below. Otherwise the check would
        // always see equal ids.
        if (ultimoValidado == EAtributos.DESCONHECIDO && !dependente.getId().asString().equals(dependentesVisao.getId())) {
            alterouLinha = true;
        }

        dependente.getId().setConteudo(dependentesVisao.getId());
        dependente.getPessoa().getNi().setConteudo(dependentesVisao.getCpf());
        dependente.getPessoa().getNome().setConteudo(dependentesVisao.getNome());
        // The date is kept twice: as content passed through Utils.desinverterData, and as the
        // unformatted text from the view.
        dependente.getDataNascimento().setConteudo(Utils.desinverterData(dependentesVisao.getDtNascimento()));
        dependente.getDataNascimento().setConteudoSemFormatacao(dependentesVisao.getDtNascimento());
        dependente.getCdRelacaoDependencia().setConteudo(dependentesVisao.getCdRelacaoDependencia());
        dependente.getValorAnual().setConteudo(dependentesVisao.getValor());

        if (ultimoValidado == EAtributos.DESCONHECIDO && !alterouLinha) {
            dependente.getId().setConteudoAntigo("");
            dependente.getPessoa().getNi().setConteudoAntigo("");
            dependente.getPessoa().getNome().setConteudoAntigo("");
            dependente.getDataNascimento().setConteudoAntigo("");
            dependente.getCdRelacaoDependencia().setConteudoAntigo("");
            dependente.getValorAnual().setConteudoAntigo("");
        }
    }

    @Override
    public boolean validar(EAtributos atributo) {

        ultimoValidado = atributo;
        atualizarONComVisao();

        if (atributo != EAtributos.DESCONHECIDO) {
            dependente.validar(atributo);
        } else {
            // A full validation turns the validators off first. They are turned back on before
            // this method returns.
            dependente.HabilitarDesabilitarValidadores(false);
            dependente.validar();
        }

        // Validators switched off for a full validation are switched back on in this early return
        // as well as on the success path below.
        if (!dependente.isValido()) {
            dependentesVisao.exibirErro((RetornoValidacaoDmed) dependente.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
            if (atributo == EAtributos.DESCONHECIDO) {
                dependente.HabilitarDesabilitarValidadores(true);
            }
            return false;
        }

        if (dependente.getId().asString().equals("0")) {
            if (!dependentesVisao.getNome().equals("")) {

                dependenteDAO.incluir(dependente, titularDominio);
                titularPlano.addDepentente(dependente, EOperacao.DIGITACAO);
                // Writes the dependant's id after incluir back into the grid, so a later
                // validation of this row takes the update branch unless the id is still "0".
                dependentesVisao.setId(dependente.getId().asString());
                titularControlador.atualizarReembolsoTitularVisaoComON();
                titularControlador.atualizarReembolsoDependenteVisaoComON();
                getDependente().getTitularPlano().addDepentente(dependente, EOperacao.DIGITACAO);
                dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.REEMBOLSO_DEPENDENTE, true);

            }

        } else {
            dependenteDAO.atualizar(dependente, titularDominio);
            titularPlano.setDependente(dependente);
        }

        if (atributo == EAtributos.DESCONHECIDO) {
            dependente.HabilitarDesabilitarValidadores(true);
        }

        return true;
    }

    @Override
    public boolean podeFecharVisao() {

        Utils.setSaindoDependente(true);
        Utils.setSaindoBeneficiario(false);
        Utils.setSaindoPrestador(false);

        // linha vazia: pode fechar sem validar
        if ((dependentesVisao.getCpf() + dependentesVisao.getNome()).trim().equals("")
                && dependentesVisao.getId().trim().equals("")) {
            return true;
        }

        validar(EAtributos.DESCONHECIDO);

        boolean valido = dependente.isValido();

        if (valido) {
            dependentesVisao.setSaindo(true);
        }
        return valido;
    }

    @Override
    public void comandoTratador(EComandos comando) {

        Utils.setSaindoDependente(true);

        if ((comando != EComandos.CANCELAR) && (comando != EComandos.PRIMEIRO) && (comando != EComandos.ANTERIOR)
                && (comando != EComandos.PROXIMO) && (comando != EComandos.ULTIMO) && (comando != EComandos.EXCLUIR)) {
            validar(EAtributos.DESCONHECIDO);
            if (!dependente.isValido()) {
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
            case PRIMEIRO:
            case ANTERIOR:
            case PROXIMO:
            case ULTIMO:
                if (((IControlador) reembolsoDependenteControlador).podeFecharVisao()) {
                    dependentesVisao.navegar(comando);
                    atualizarReembolsoDependenteVisaoComDependente();
                }
                break;

            default:
                break;
        }
    }

    private void cancelar() {
        dependentesVisao.cancelar();
    }

    private void incluir() {
        dependentesVisao.incluir();
    }

    /**
     * After the user confirms, the row is removed from the holder object, the cached holder,
     * storage and the grid. The reimbursement tab is disabled when storage holds no dependants
     * left for this holder.
     */
    private void excluir() {
        atualizarONComVisao();

        if (dependentesVisao.confirmarExclusao()) {
            titularPlano.delDependente(dependente);
            if (titularDominio != null) {
                titularDominio.removeDependente(dependente.getId().asInteger());
            }
            dependenteDAO.apagar(dependente);
            dependentesVisao.excluir();
            boolean semDependentes = dependenteDAO.obterQuantidadeDependentesPorIdTitular(titularPlano.getId().asInteger()).intValue() == 0;
            if (semDependentes) {
                dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.REEMBOLSO_DEPENDENTE, false);
            }

        }

    }

    @Override
    public int Posicao() {
        return 0;
    }

    @Override
    public int Total() {
        return 0;
    }

    @Override
    public IDependente getDependente() {
        atualizarONComVisao();
        return dependente;
    }

    @Override
    public void mudouDependente() {
        atualizarReembolsoDependenteVisaoComDependente();
    }

    @Override
    public void setReembolsoDependenteControlador(IReembolsoDependenteControlador reembolsoDependenteControlador) {
        this.reembolsoDependenteControlador = reembolsoDependenteControlador;
        reembolsoDependenteVisao = (IReembolsoDependenteVisao) ((IControlador) reembolsoDependenteControlador).getVisao();
    }

    @Override
    public void atualizarReembolsoDependenteVisaoComDependente() {
        getDependente();

        reembolsoDependenteVisao.setCpDependente(dependente.getPessoa().getNi().asString());
        reembolsoDependenteVisao.setNomeDependente(dependente.getPessoa().getNome().asString());
        reembolsoDependenteVisao.setDtNascimentoDependente(dependente.getDataNascimento().asString());

        reembolsoDependenteControlador.mudouDependente(dependente);

        reembolsoDependenteVisao.atualizarNavegador(dependentesVisao.getPosicao(), dependentesVisao.getTotal());
    }

    @Override
    public void posicionar(int idDependente, EAtributos atributo) {

        dependentesVisao.posicionar(idDependente, atributo);
        atualizarReembolsoDependenteVisaoComDependente();
    }

    @Override
    public void setTitularControlador(ITitularControlador titularControlador) {

        this.titularControlador = titularControlador;

    }

    @Override
    public boolean validouDialogo() {
        return !dependente.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao().equals("ok") && dependente.isValido();
    }

    @Override
    public void excluirSemConfirmacao() {
        atualizarONComVisao();
        dependenteDAO.apagar(dependente);
        titularPlano.delDependente(dependente);
        dependentesVisao.excluir();
        boolean semDependentes = dependenteDAO.totalRegistros() == 0;

        // Desabilita a visao Reembolso do Dependente quando nao ha dependente cadastrado.
        if (semDependentes) {
            dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.REEMBOLSO_DEPENDENTE, false);
        }
    }

    @Override
    public void excluirRegistroDependenteNaoSalvo() {
        ((DependentesPanel) dependentesVisao).excluirRegistroNaoSalvo();
    }
}
