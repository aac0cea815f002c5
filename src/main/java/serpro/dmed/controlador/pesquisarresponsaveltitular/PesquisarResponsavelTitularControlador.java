/*
 * Runs the search screen's query for payment responsibles with their beneficiaries and for plan
 * holders with their dependents, then fills the view's two result grids. executarTratador checks
 * the CPF, clears both grids and runs one or both searches according to the chosen option. Each
 * search validates the name, queries two DAOs, turns the rows into ResultadoTela objects and
 * passes at most 1001 of them, one by one, through reflection to an inner handler that adds the
 * row to the view and increments the shared counter cnt. That counter and the temErro flag decide
 * whether a "not found" message is shown afterwards.
 */
package serpro.dmed.controlador.pesquisarresponsaveltitular;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.controlador.dmed.OndePosicionar;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.beneficiario.IBeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dependende.IDependenteDAO;
import serpro.dmed.dao.responsavelpagamento.IResponsavelPagamentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.titularplano.TitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.ResultadoPesquisa;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.pesquisarresponsaveltitular.IPesquisarResponsavelTitularVisao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.util.UtilitariosString;

public class PesquisarResponsavelTitularControlador extends Controlador implements IPesquisarResponsavelTitularControlador {

  /**
   * The same object passed to the constructor as visao; it supplies every search criterion and
   * receives the rows and the error messages.
   */
  private IPesquisarResponsavelTitularVisao pesquisarVisao;
  private IResponsavelPagamentoDAO responsavelPgtoDAO;
  private IBeneficiarioDAO beneficiarioDAO;
  private ITitularPlanoDAO titularPlanoDAO;
  private IDependenteDAO dependenteDAO;
  /**
   * Scratch object used only by OkCpf to validate a typed CPF; its content is overwritten on each
   * check.
   */
  private IResponsavelPagamento responsavelPagamento = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO);
  /**
   * Rows delivered to the view in the current search; reset in executarTratador and incremented by
   * both inner handlers.
   */
  private int cnt;
  private IDmedControlador dmedControlador;
  /**
   * Scratch object used by both searches only to validate the typed name.
   */
  private TitularPlano titularPlano;
  /**
   * Set by the name validation of the last search that ran; it stops the default branch early and
   * suppresses the "not found" message.
   */
  private boolean temErro;

  private static final Logger LOGGER = LogManager.getLogger(PesquisarResponsavelTitularControlador.class);

  public PesquisarResponsavelTitularControlador(final IVisao visao,
                                                final ObjetoNegocio objetoNegocio) {
    super(visao, objetoNegocio);
    // Registers this controller with the view so that the view's actions reach executarTratador
    // and posicionarTratador.
    visao.setControlador(this);

    this.pesquisarVisao = (IPesquisarResponsavelTitularVisao) visao;
    this.responsavelPgtoDAO = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
    this.titularPlanoDAO = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
    this.dependenteDAO = new DependenteDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
    this.beneficiarioDAO = new BeneficiarioDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
    this.titularPlano = (TitularPlano) new TitularPlanoFactory().getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO);
  }

  public IDmedControlador getDmedControlador() {
    return dmedControlador;
  }

  public void setDmedControlador(final IDmedControlador dmedControlador) {
    this.dmedControlador = dmedControlador;
  }

  /**
   * Este método será acionado no momento em que for feita a pesquisa.
   * Independente da opção de pesquisa selecionada (Responsavel ou Titular)
   * este método decidirá qual a opção para pesquisa.
   */
  @Override
  public void executarTratador() {
    if (this.OkCpf()) {
      // Resetting before the searches lets the final check detect a search that delivered no rows.
      this.cnt = 0;

      //removendo resultados da última pesquisa
      limparTratador();

      switch (pesquisarVisao.getOpcaoPesquisa()) {
        case RESPONSAVEL:
          pesquisarResponsavel();
          break;
        case TITULAR:
          pesquisarTitular();
          break;
        default:
          final boolean respRetornouMaisLimite = pesquisarResponsavel();

          // The titular search would validate the same name again and show the same error, so it
          // is skipped once the name has failed.
          if (this.temErro)
            return;

          final boolean titRetornouMaisLimite = pesquisarTitular();

          // Each handler has already shown its own message when its 1000th row arrived; this block
          // adds one more message naming the search or searches whose result reported the limit.
          if (respRetornouMaisLimite || titRetornouMaisLimite) {
            RetornoValidacaoDmed rvd = null;

            if (respRetornouMaisLimite && !titRetornouMaisLimite)
              rvd = new RetornoValidacaoDmed(null, "Resultado da pesquisa responsável/beneficiário encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.", (byte) 2);
            else if (!respRetornouMaisLimite && titRetornouMaisLimite)
              rvd = new RetornoValidacaoDmed(null, "Resultado da pesquisa titular/dependente encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.", (byte) 2);
            else if (respRetornouMaisLimite && titRetornouMaisLimite)
              rvd = new RetornoValidacaoDmed(null, "Resultado da pesquisa encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.", (byte) 2);

            pesquisarVisao.exibirErro(rvd);
          }
      }

      // A name error already showed a message, so "not found" is shown only when no row was
      // delivered and no validation failed.
      if (this.cnt == 0 && !this.temErro) {
        final RetornoValidacaoDmed rvd = new RetornoValidacaoDmed(null, "Não foi encontrado registro para os critérios informados.", (byte) 2);
        pesquisarVisao.exibirErro(rvd);
      }
    }
  }

  /**
   * Searches holders and dependents and reports whether the flag of the last delivered row was
   * set; it returns false on a name error or on any exception.
   */
  private boolean pesquisarTitular() {
    final String metodo = "adicionaTitularTratador";
    String nm;
    // Option 3 appends the wildcard % to the formatted name, giving a prefix search; option 4
    // wraps it in %, giving a contains search; any other option uses the typed name unchanged.
    if (pesquisarVisao.getOpcaoNome() == 3)
      nm = Utils.formatarNomePesquisa(pesquisarVisao.getNome()) + '%';
    else if (pesquisarVisao.getOpcaoNome() == 4)
      nm = '%' + Utils.formatarNomePesquisa(pesquisarVisao.getNome()) + '%';
    else
      nm = pesquisarVisao.getNome();

    this.temErro = false;

    // An empty name skips validation, so a search by CPF alone is not blocked.
    if (!pesquisarVisao.getNome().isEmpty()) {
      // The person type is set to "1" before validating the name, so the TITULAR_NOME rule runs
      // for that type.
      this.titularPlano.getPessoa().getInTipo().setConteudo("1");
      this.titularPlano.getPessoa().getNome().setConteudo(pesquisarVisao.getNome());

      this.titularPlano.validar(IObjetoNegocio.EAtributos.TITULAR_NOME);
      if (!this.titularPlano.isValido()) {
        this.temErro = true;
        pesquisarVisao.exibirErro((RetornoValidacaoDmed) this.titularPlano.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
        return false;
      }
    }

    final ResultadoPesquisa resultadoTratador = new ResultadoPesquisaTitular();
    try {
      // The handler is looked up by name and by this exact list of eight parameter types, so any
      // change to the signature of adicionaTitularTratador must be made here too; otherwise
      // getMethod throws and the outer catch returns false.
      final Method adicionaTitularTratador = resultadoTratador.getClass().getMethod(metodo, String.class, String.class, String.class, String.class, String.class, int.class, int.class, boolean.class);
      resultadoTratador.SetMetodo(adicionaTitularTratador);

      final List<Object[]> titulares = titularPlanoDAO.pesquisar(pesquisarVisao.getOpcaoCpf(), pesquisarVisao.getOpcaoNome(), pesquisarVisao.getCpf(), nm);
      final List<Object[]> dependentes = dependenteDAO.pesquisar(pesquisarVisao.getOpcaoCpf(), pesquisarVisao.getOpcaoNome(), pesquisarVisao.getCpf(), nm);
      final List<ResultadoTela> resultados = new ArrayList<>();

      // Holders are added before dependents, so when the 1001-row cap is reached, dependents are
      // the rows dropped first.
      preencherResultadoTela(resultados, titulares);
      preencherResultadoTela(resultados, dependentes);

      final AtomicInteger index = new AtomicInteger();

      // Rows are capped at 1001; index counts them from 1, and only the row with index 1000
      // carries true as its last argument.
      resultados.stream()
                .limit(1001)
                .forEach(e -> {
                  index.getAndIncrement();
                  // The argument order must match the handler's parameters: type, CPF, referenced
                  // CPF, name, birth date, then the two ids and the limit flag.
                  resultadoTratador.SetArgs(new Object[]{e.getTipoEntidade(), e.getCpf(), e.getCpfEntidadeReferenciada(), e.getNome(), e.getDataNascimento(), e.getIdEntidadeReferenciada(), e.getId(), index.intValue() == 1000}); //Este campo marca o registro de numero 1000.
                  try {
                    resultadoTratador.execute();
                  }
                  catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e1) {
                    // A failing row is logged and skipped; the rest are still delivered.
                    LOGGER.error("Erro ao executar metodo \"" + metodo + "\"", e1);
                  }
                });

      try {
        // GetArg(7) reads the flag from the arguments of the last SetArgs call, so the result is
        // the flag of the last row that was delivered.
        return Boolean.valueOf(resultadoTratador.GetArg(7).toString()); // 8o parametro indica se o ultimo registro atingiu o limite de 1000.
      }
      catch (Exception e) {
        return false;
      }
    }
    catch (Exception ex) {
      return false;
    }
  }


  /**
   * Same steps as pesquisarTitular, over the responsible-payment and beneficiary DAOs and with the
   * responsible handler.
   */
  private boolean pesquisarResponsavel() {
    final String metodo = "adicionaResponsavelTratador";
    String nm;
    if (pesquisarVisao.getOpcaoNome() == 3)
      nm = Utils.formatarNomePesquisa(pesquisarVisao.getNome()) + '%';
    else if (pesquisarVisao.getOpcaoNome() == 4)
      nm = '%' + Utils.formatarNomePesquisa(pesquisarVisao.getNome()) + '%';
    else
      nm = pesquisarVisao.getNome();

    this.temErro = false;

    // The name is validated with titularPlano here as well, so both searches apply the same name
    // rule.
    if (!pesquisarVisao.getNome().isEmpty()) {
      this.titularPlano.getPessoa().getInTipo().setConteudo("1");
      this.titularPlano.getPessoa().getNome().setConteudo(pesquisarVisao.getNome());

      titularPlano.validar(IObjetoNegocio.EAtributos.TITULAR_NOME);
      if (!this.titularPlano.isValido()) {
        this.temErro = true;
        pesquisarVisao.exibirErro((RetornoValidacaoDmed) this.titularPlano.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
        return false;
      }
    }

    final ResultadoPesquisa resultadoTratador = new ResultadoPesquisaResponsavel();
    try {
      final Method adicionaResponsavelTratador = resultadoTratador.getClass().getMethod(metodo, String.class, String.class, String.class, String.class, String.class, int.class, int.class, boolean.class);
      resultadoTratador.SetMetodo(adicionaResponsavelTratador);

      final List<Object[]> responsaveis = responsavelPgtoDAO.pesquisar(pesquisarVisao.getOpcaoCpf(), pesquisarVisao.getOpcaoNome(), pesquisarVisao.getCpf(), nm);
      final List<Object[]> beneficiarios = beneficiarioDAO.pesquisar(pesquisarVisao.getOpcaoCpf(), pesquisarVisao.getOpcaoNome(), pesquisarVisao.getCpf(), nm);
      final List<ResultadoTela> resultados = new ArrayList<>();

      preencherResultadoTela(resultados, responsaveis);
      preencherResultadoTela(resultados, beneficiarios);

      final AtomicInteger index = new AtomicInteger();

      resultados.stream()
                .limit(1001)
                .forEach(e -> {
                  index.getAndIncrement();
                  resultadoTratador.SetArgs(new Object[]{e.getTipoEntidade(), e.getCpf(), e.getCpfEntidadeReferenciada(), e.getNome(), e.getDataNascimento(), e.getIdEntidadeReferenciada(), e.getId(), index.intValue() == 1000}); //Este campo marca o registro de numero 1000.
                  try {
                    resultadoTratador.execute();
                  }
                  catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e1) {
                    LOGGER.error("Erro ao executar metodo \"" + metodo + "\"", e1);
                  }
                });

      try {
        return Boolean.valueOf(resultadoTratador.GetArg(7).toString());  // 8o parametro indica se o ultimo registro atingiu o limite de 1000.
      }
      catch (Exception e) {
        return false;
      }
    }
    catch (Exception ex) {
      return false;
    }
  }

  @Override
  public void limparTratador() {
    pesquisarVisao.limparResultadoResponsavel();
    pesquisarVisao.limparResultadoTitular();
  }

  /**
   * Ao seleciona um dos objeto da grade de resultado (ResponsavelSelecionado
   * ou TitularSelecionado), a visão tratara do posicionar (botão) e acionará
   * este método para posiconamento.
   */
  @Override
  public void posicionarTratador() {
    // When the view reports both selections, the responsible one is used; dmedControlador must
    // have been set through setDmedControlador before this runs.
    if (pesquisarVisao.getResponsavelSelecionado() != null) {
      // The CPF is unmasked before it is passed on; the id passed is the beneficiary's, and the
      // last two arguments are 0 and null.
      dmedControlador.posicionar(new OndePosicionar(IDmedVisao.EDmedVisao.RESPONSAVEL_PAGAMENTO, UtilitariosString.retiraMascara(pesquisarVisao.getResponsavelSelecionado().getCpfResponsavel()), pesquisarVisao.getResponsavelSelecionado().getIdBeneficiario(), 0, null));
    }
    else if (pesquisarVisao.getTitularSelecionado() != null) {
      dmedControlador.posicionar(new OndePosicionar(IDmedVisao.EDmedVisao.TITULAR, UtilitariosString.retiraMascara(pesquisarVisao.getTitularSelecionado().getCpfTitular()), pesquisarVisao.getTitularSelecionado().getIdDependente(), 0, null));
    }
  }

  @Override
  public void validar(IObjetoNegocio.EAtributos atributo) {
    // nao faz nada
  }

  /**
   * Non-static so its handler can reach pesquisarVisao and cnt; it must stay public with a public
   * method for the getMethod lookup to find it.
   */
  public class ResultadoPesquisaResponsavel extends ResultadoPesquisa {

    public ResultadoPesquisaResponsavel() {
    }

    public void adicionaResponsavelTratador(final String tipo, final String cpfResponsavel, final String cpfBeneficiario, final String nome, final String dtNascimento, final int idResponsavel, final int idBeneficiario, boolean atingiuLimite) {
      pesquisarVisao.adicionarResponsavel(tipo, cpfResponsavel, cpfBeneficiario, nome, dtNascimento, idResponsavel, idBeneficiario);
      // Only the row with index 1000 sets this flag, so the message appears at most once per
      // search.
      if (atingiuLimite) {
        final RetornoValidacaoDmed rvd = new RetornoValidacaoDmed(null, "Resultado da pesquisa responsável/beneficiário encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.", (byte) 2);
        pesquisarVisao.exibirErro(rvd);
      }
      cnt++;
    }
  }

  public class ResultadoPesquisaTitular extends ResultadoPesquisa {
    public ResultadoPesquisaTitular() {
    }

    /**
     * Receives one holder or dependent row through reflection, adds it to the titular grid and
     * counts it in cnt.
     */
    public void adicionaTitularTratador(final String tipo, final String cpfTitular, final String cpfDependente, final String nome, final String dtNascimento, final int idTitular, final int idDependente, boolean atingiuLimite) {
      pesquisarVisao.adicionarTitular(tipo, cpfTitular, cpfDependente, nome, dtNascimento, idTitular, idDependente);
      if (atingiuLimite) {
        final RetornoValidacaoDmed rvd = new RetornoValidacaoDmed(null, "Resultado da pesquisa titular/dependente encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.", (byte) 2);
        pesquisarVisao.exibirErro(rvd);
      }
      cnt++;
    }
  }

  /**
   * Verifica se o CPF digitado com a opção 'excato' está correto
   */
  private boolean OkCpf() {
    // Only the exact CPF option, 1, with a non-blank CPF is checked; every other case returns true
    // and the search goes ahead.
    if (pesquisarVisao.getOpcaoCpf() == 1) {
      if (!pesquisarVisao.getCpf().trim().equals("")) {
        this.responsavelPagamento.getPessoa().getNi().setConteudo(pesquisarVisao.getCpf());
        // The typed CPF is checked with the RESP_PGTO_NI rule; on failure the most severe message
        // is shown and no search is run.
        this.responsavelPagamento.validar(IObjetoNegocio.EAtributos.RESP_PGTO_NI);
        if (!this.responsavelPagamento.isValido()) {
          pesquisarVisao.exibirErro((RetornoValidacaoDmed) this.responsavelPagamento.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Converts raw DAO rows into ResultadoTela objects and appends them in the order received; the
   * first element of each row is the type letter that selects its layout.
   */
  private void preencherResultadoTela(final List<ResultadoTela> resultados, final List<Object[]> objects) {
    objects.stream().forEach(record -> {
      String tipoResultado;
      Integer id, idEntidadeReferenciada;
      String cpf, cpfEntidadeReferenciada;
      String nome, dataNascimento;

      id = 0;
      idEntidadeReferenciada = 0;
      cpf = "";
      cpfEntidadeReferenciada = "";
      nome = "";
      dataNascimento = "";

      tipoResultado = (String) record[0];
      // Types R and T use the layout [type, id, cpf, name]; their referenced id stays 0 and their
      // referenced CPF and birth date stay empty.
      if (tipoResultado.equalsIgnoreCase("R") || tipoResultado.equalsIgnoreCase("T")) {
        id = (Integer) record[1];
        cpf = (String) record[2];
        nome = (String) record[3];
      }
      else if (tipoResultado.equalsIgnoreCase("B") || tipoResultado.equalsIgnoreCase("D")) {
        idEntidadeReferenciada = (Integer) record[1];
        id = (Integer) record[2];
        cpf = (String) record[3];
        cpfEntidadeReferenciada = (String) record[4];
        nome = (String) record[5];
        dataNascimento = (String) record[6];
      }

      // A row whose type matches no letter is still added, with zeros and empty strings; a null
      // type throws when equalsIgnoreCase is called on it.
      resultados.add(new ResultadoTela(tipoResultado, idEntidadeReferenciada, id, cpf, cpfEntidadeReferenciada, nome, dataNascimento));
    });
  }
}
