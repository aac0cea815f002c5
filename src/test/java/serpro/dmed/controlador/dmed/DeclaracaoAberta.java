/*
 * Builds the starting point for the declaration screen tests. abrir closes whatever is still open,
 * deletes the data directory, sets two ini preferences, saves one master record, and runs the
 * test's data callback. It then builds the main window and opens row 0 of the home screen list.
 * popular writes a type-3 declaration through the DAOs, parents before children, because each
 * child needs its parent's generated id. fechar undoes abrir, and botao, campo and achar find
 * components by walking the Swing tree depth-first with one shared countdown.
 */
package serpro.dmed.controlador.dmed;

import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;

import serpro.dmed.controlador.principal.PrincipalControlador;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependenteFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.telainicial.TelaInicialPanel;

/**
 * Para os testes das telas da declaração: numa pasta de dados vazia, uma declaração nova (com os
 * dados que o teste grava pelos DAOs) aberta na janela principal pela lista da tela inicial.
 */
public final class DeclaracaoAberta {

	private DeclaracaoAberta() {
	}

	/**
	 * Returns the main window showing the declaration; ni and tipo go into the master record, and
	 * dados runs after that record exists but before any window is built.
	 */
	public static PrincipalFrame abrir(String ni, String tipo, Runnable dados) throws Exception {
		// Runs first so that windows and connections left by a previous test class are released
		// before their data directory is deleted.
		fechar();
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		UtilsIni.setMostrarNovidades(false);
		UtilsIni.setBackupChecked(true);
		// The year is always "2023"; only the NI and the tipo come from the caller.
		new DmedMasterDAO().salvar(new DmedMasterDominio("2023", "2", ni, "CLINICA TESTE LTDA", tipo, "N", ""));
		dados.run();
		// A one-element array lets the lambda hand the window back to this thread.
		final PrincipalFrame[] janela = new PrincipalFrame[1];
		new Usuario().fazer(() -> janela[0] = new PrincipalControlador().getPrincipalVisao());
		// A second fazer call, so the list is only searched after the window from the previous
		// step exists.
		new Usuario().fazer(() -> {
			JTable lista = procurar(janela[0], TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
			lista.setRowSelectionInterval(0, 0);
			lista.getActionMap().get("Enter").actionPerformed(null);
		});
		return janela[0];
	}

	/**
	 * Os dois lados de uma declaração de tipo 3: o titular TEO com a dependente BIA (nascida em 2015,
	 * sem CPF nem relação de dependência) e um reembolso a cada um pelo prestador, o CNPJ dado; o
	 * responsável CARLOS com a beneficiária EVA.
	 */
	public static void popular(String prestador) {
		// Every record is written with the DIGITACAO operation, the same one the tests use to read
		// them back.
		EOperacao dig = EOperacao.DIGITACAO;
		TitularPlanoDAO titulares = new TitularPlanoDAO(dig);
		ITitularPlano teo = (ITitularPlano) new TitularPlanoFactory().getInstancia(dig);
		pessoa(teo.getPessoa(), "44455566619", "TEO SOUZA");
		teo.getValorGastoAnual().setConteudo("900,00");
		titulares.incluir(teo);
		IDependente bia = (IDependente) new DependenteFactory(null).getInstancia(dig);
		// The titular's id is only known after incluir, so the dependent is linked after the
		// titular is saved.
		bia.getTitularPlano().getId().setConteudo(teo.getId().asInteger());
		pessoa(bia.getPessoa(), "", "BIA SOUZA");
		bia.getDataNascimento().setConteudo(Utils.desinverterData("20150101"));
		// Both the formatted and the unformatted birth date are set, from the same yyyyMMdd
		// string.
		bia.getDataNascimento().setConteudoSemFormatacao("20150101");
		bia.getValorAnual().setConteudo("100,00");
		// The titular is reloaded by id and passed as the owner of the new dependent.
		new DependenteDAO(dig).incluir(bia, titulares.load(teo.getId().asInteger()));
		IReembolsoTitular rt = (IReembolsoTitular) new ReembolsoTitularFactory(null).getInstancia(dig);
		pessoa(rt.getPrestador(), prestador, "CLINICA TESTE LTDA");
		rt.getValorAtual().setConteudo("200,00");
		rt.setTitularPlano(teo);
		new ReembolsoTitularDAO(dig).incluir(rt, titulares.load(teo.getId().asInteger()));
		IReembolsoDependente rd = (IReembolsoDependente) new ReembolsoDependenteFactory(null).getInstancia(dig);
		pessoa(rd.getPrestador(), prestador, "CLINICA TESTE LTDA");
		rd.getValorAtual().setConteudo("50,00");
		rd.setDependente(bia);
		// The dependent is reloaded by its new id to own its reimbursement, as the titular was for
		// its own.
		new ReembolsoDependenteDAO(dig).incluir(rd, new DependenteDAO(dig).load(bia.getId().asInteger()));

		ResponsavelPagamentoDAO responsaveis = new ResponsavelPagamentoDAO(dig);
		IResponsavelPagamento carlos = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(dig);
		pessoa(carlos.getPessoa(), "55566677720", "CARLOS REIS");
		responsaveis.incluir(carlos);
		IBeneficiario eva = (IBeneficiario) new BeneficiarioFactory(null).getInstancia(dig);
		// The beneficiary is linked to CARLOS by the id that incluir gave him.
		eva.getResponsavelPagamento().getId().setConteudo(carlos.getId().asInteger());
		pessoa(eva.getPessoa(), "66677788830", "EVA REIS");
		eva.getDataNascimento().setConteudo(Utils.desinverterData("19900101"));
		eva.getDataNascimento().setConteudoSemFormatacao("19900101");
		eva.getValorAnual().setConteudo("700,00");
		new BeneficiarioDAO(dig).incluir(eva, responsaveis.load(carlos.getId().asInteger()));
	}

	private static void pessoa(IPessoa p, String ni, String nome) {
		// A 14-character NI is treated as a CNPJ (tipo "2") and anything else as a CPF (tipo "1");
		// for example, the prestador 11222333000181 gets "2", and the dependent's empty NI gets
		// "1".
		p.getInTipo().setConteudo(ni.length() == 14 ? "2" : "1");
		p.getNi().setConteudo(ni);
		p.getNome().setConteudo(nome);
	}

	/**
	 * Windows are closed first, then Hibernate, then the current connection provider; abrir also
	 * calls this at a point when nothing may be open yet.
	 */
	public static void fechar() throws Exception {
		Usuario.fecharJanelas();
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	/** O botão ou link cujo texto contém o dado, ou cuja dica é ele. */
	public static AbstractButton botao(Container c, String texto) {
		// Returns the first match, or null when no button has that name, tool tip or text.
		return achar(c, AbstractButton.class, texto, 0);
	}

	/** O n-ésimo (de 0) campo de texto do contêiner, ou o de nome dado. */
	public static JTextComponent campo(Container c, String nome, int n) {
		// With a null nome, it returns the n-th text component of any kind; otherwise only
		// components whose name or tool tip equals nome are counted.
		return achar(c, JTextComponent.class, nome, n);
	}

	/** O n-ésimo (de 0) componente do tipo; com texto, só os de nome, dica ou texto de botão dado. */
	public static <T extends Component> T achar(Container c, Class<T> tipo, String texto, int n) {
		// The count lives in an array so every recursive call decrements the same counter.
		int[] resta = { n };
		return tipo.cast(achar(c, tipo, texto, resta));
	}

	private static Component achar(Container c, Class<?> tipo, String texto, int[] resta) {
		for (Component filho : c.getComponents()) {
			// The counter is decremented only when all other conditions hold, and after the
			// comparison, so n=1 skips the first match and returns the second.
			if (tipo.isInstance(filho) && (texto == null || texto.equals(filho.getName()) || texto.equals(((JComponent) filho).getToolTipText())
					|| filho instanceof AbstractButton && ((AbstractButton) filho).getText().contains(texto)) && resta[0]-- == 0) {
				return filho;
			}
			// Depth-first: a matching container is returned before its children are searched, and
			// the first match found anywhere ends the walk.
			Component achado = filho instanceof Container ? achar((Container) filho, tipo, texto, resta) : null;
			if (achado != null) {
				return achado;
			}
		}
		// Null when fewer than n+1 components match; achar then returns tipo.cast(null), which is
		// null.
		return null;
	}
}
