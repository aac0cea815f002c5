/*
 * Tests entering titular and dependent reimbursements through the provider grid of a type-3
 * declaration. The setup creates two titulares and two dependents through the domain factories and
 * DAOs. It then makes the main window unfocusable, so focus-driven cell exits happen only when the
 * test calls them. Helpers click links and navigator buttons under a Usuario, re-enter the grid by
 * calling its focus listeners, and write a cell and then run the grid editor's input verifier.
 * Results are checked both on screen and through the DAOs. The second test starts from the last
 * titular, so the two tests do not depend on each other's order.
 */
package serpro.dmed.controlador.reembolsotitular;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.botao;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.prestadores.PrestadoresPanel;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.reembolsodependente.ReembolsoDependentePanel;
import serpro.dmed.visao.reembolsotitular.ReembolsoTitularPanel;
import serpro.dmed.visao.telainicial.TelaInicialPanel;
import serpro.dmed.visao.titular.TitularPanel;

/**
 * Reembolsos do titular (J16) e do dependente (J17) numa declaração de operadora e prestador, como
 * o usuário os digita na grade de prestadores: cada célula é validada, e a linha gravada, ao sair dela.
 */
public class ReembolsosTest {

	/**
	 * BIA and MARIA are both people in the declaration and provider CPFs, which drives the
	 * same-CPF and duplicate checks.
	 */
	private static final String BIA = "11144477735", CARLOS = "52998224725", MARIA = "39053344705", CLINICA = "11222333000181";

	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// Bia e Carlos; Carlos com os dependentes Lucas e Maria.
		janela = DeclaracaoAberta.abrir("87654321000198", "3", () -> {
			titular(BIA, "BIA LIMA");
			ITitularPlano carlos = titular(CARLOS, "CARLOS SOUZA");
			dependente(carlos, "", "LUCAS SOUZA", "20100305");
			dependente(carlos, MARIA, "MARIA SOUZA", "19500120");
		});
		// Sem foco real na janela: cada saída de célula é a do teste, como Tab, e nenhuma corre fora de hora.
		new Usuario().fazer(() -> janela.setFocusableWindowState(false));
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	private static ITitularPlano titular(String cpf, String nome) {
		// Builds a titular of person type 1 for DIGITACAO and inserts it directly through the DAO.
		// The same instance is returned, and its id is read afterwards to link dependents.
		ITitularPlano tp = (ITitularPlano) new TitularPlanoFactory().getInstancia(EOperacao.DIGITACAO);
		tp.getPessoa().getInTipo().setConteudo("1");
		tp.getPessoa().getNi().setConteudo(cpf);
		tp.getPessoa().getNome().setConteudo(nome);
		new TitularPlanoDAO(EOperacao.DIGITACAO).incluir(tp);
		return tp;
	}

	private static void dependente(ITitularPlano tp, String cpf, String nome, String nascimento) {
		// Builds a dependent of person type 1 and links it to the titular by id. An empty cpf
		// leaves it without CPF, as for LUCAS.
		IDependente d = (IDependente) new DependenteFactory(null).getInstancia(EOperacao.DIGITACAO);
		d.getTitularPlano().getId().setConteudo(tp.getId().asInteger());
		d.getPessoa().getInTipo().setConteudo("1");
		d.getPessoa().getNi().setConteudo(cpf);
		d.getPessoa().getNome().setConteudo(nome);
		// The birth date is set twice: formatted through Utils.desinverterData and unformatted as
		// given, in year-month-day order. The insert then receives the titular reloaded from the
		// DAO.
		d.getDataNascimento().setConteudo(Utils.desinverterData(nascimento));
		d.getDataNascimento().setConteudoSemFormatacao(nascimento);
		new DependenteDAO(EOperacao.DIGITACAO).incluir(d, new TitularPlanoDAO(EOperacao.DIGITACAO).load(tp.getId().asInteger()));
	}

	private static List<String> clicar(Container c, String texto, Object... respostas) throws Exception {
		// Clicks the first button with that text under c on the event thread and returns the
		// dialogs it raised, answered in order.
		return new Usuario(respostas).fazer(() -> botao(c, texto).doClick());
	}

	/** Um dos links da declaração; o usuário entra na grade de prestadores da tela aberta. */
	private static JPanel tela(String link, Class<? extends JPanel> classe) throws Exception {
		// The link is searched from the root pane, so any button in the window with that text
		// matches.
		clicar(janela.getRootPane(), link);
		return naGrade(procurar(janela, classe));
	}

	/**
	 * O usuário volta à grade depois de um clique em link ou navegador: a saída de célula que o
	 * clique causa (aqui sem foco real) consome a marca de saída da grade, e a grade ganha o foco.
	 */
	private static JPanel naGrade(JPanel tela) throws Exception {
		PrestadoresPanel prestadores = procurar(tela, PrestadoresPanel.class);
		JTable grade = procurar(prestadores, JTable.class);
		new Usuario().fazer(() -> {
			prestadores.getSaindo();
			// Each focus listener is called directly with a FOCUS_GAINED event, since the
			// unfocusable window cannot take real focus.
			for (FocusListener l : grade.getFocusListeners()) {
				l.focusGained(new FocusEvent(grade, FocusEvent.FOCUS_GAINED));
			}
		});
		return tela;
	}

	/** Escreve a célula (no lugar de um editor aberto) e sai dela, como Tab na grade. */
	private static List<String> celula(JPanel tela, int linha, int coluna, String texto, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(() -> {
			JTable grade = procurar(procurar(tela, PrestadoresPanel.class), JTable.class);
			// changeSelection moves to the cell. An open editor is cancelled so that its own text
			// is not committed over the value set directly in the model.
			grade.changeSelection(linha, coluna, false, false);
			if (grade.isEditing()) {
				grade.getCellEditor().cancelCellEditing();
			}
			grade.setValueAt(texto, linha, coluna);
			// The verifier always comes from column 0's editor component, whatever column was
			// written. It runs as leaving the cell would, and its messages are what celula
			// returns.
			JComponent editor = (JComponent) ((DefaultCellEditor) grade.getColumnModel().getColumn(0).getCellEditor()).getComponent();
			editor.getInputVerifier().verify(editor);
		});
	}

	private static Container painel(Container c, String nome) {
		for (Component filho : c.getComponents()) {
			// Returns the first descendant whose component name equals nome, searching
			// depth-first; here it reaches the dependent navigator in pnlDependente.
			Container achado = nome.equals(filho.getName()) ? (Container) filho : filho instanceof Container ? painel((Container) filho, nome) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	private static int id(String cpf) {
		// Looks the titular up by CPF to get the database id for the DAO checks.
		return new TitularPlanoDAO(EOperacao.DIGITACAO).buscarPorCpf(cpf).getId().asInteger();
	}

	@Test
	public void reembolsosDoTitularGravamPorCelulaEAcompanhamONavegadorDeTitulares() throws Exception {
		clicar(janela.getRootPane(), "Titular/Dependentes");
		// The titular navigator's first record is BIA, the first titular inserted, as the CPF
		// check below shows.
		clicar(procurar(janela, TitularPanel.class), "Primeiro registro");
		JPanel tela = tela("Reembolso do titular", ReembolsoTitularPanel.class);
		assertEquals("111.444.777-35", campo(tela, "edtCpf", 0).getText());
		// BIA as provider for herself is refused, and the message is answered by OK. The CNPJ then
		// replaces her in the same cell.
		assertEquals(asList("O CPF do prestador de serviço não pode ser igual ao CPF do titular do plano de saúde."), celula(tela, 0, 0, BIA, "OK"));
		celula(tela, 0, 0, CLINICA);
		celula(tela, 0, 1, "CLINICA BOA SAUDE LTDA");
		// 250,00 typed in the value column is stored as 25000, the amount in cents, once the row
		// is saved.
		celula(tela, 0, 2, "250,00");
		List<IReembolsoTitular> deBia = new ReembolsoTitularDAO(EOperacao.DIGITACAO).buscarPorIdTitular(id(BIA));
		assertEquals(1, deBia.size());
		assertEquals(25000L, deBia.get(0).getValorAtual().getConteudo().longValue());
		// A new row with the same CNPJ is refused as a duplicate. Desfazer alterações then drops
		// that unsaved row before the navigator moves on.
		clicar(procurar(tela, PrestadoresPanel.class), "Incluir registro");
		naGrade(tela);
		assertEquals(asList("Já existe reembolso informado para o titular de plano de saúde referente ao prestador de serviço de saúde CNPJ 11.222.333/0001-81."),
				celula(tela, 1, 0, CLINICA, "OK"));
		clicar(procurar(tela, PrestadoresPanel.class), "Desfazer alterações");

		// O navegador de titulares leva a tela ao próximo titular e aos reembolsos dele.
		clicar(tela, "Próximo registro");
		naGrade(tela);
		assertEquals("529.982.247-25", campo(tela, "edtCpf", 0).getText());
		// Column 1 is empty because CARLOS has no reimbursement yet.
		assertEquals("", procurar(tela, JTable.class).getValueAt(0, 1));
		celula(tela, 0, 0, BIA);
		celula(tela, 0, 1, "DRA BIA LIMA");
		// CPF and name alone were enough for a row to be stored for CARLOS, with no value typed.
		assertEquals(1, new ReembolsoTitularDAO(EOperacao.DIGITACAO).buscarPorIdTitular(id(CARLOS)).size());

		// Fechada e aberta de novo, a declaração mostra os reembolsos do titular corrente (o último).
		new Usuario().fazer(() -> {
			item(janela, "Fechar").doClick();
			JTable lista = procurar(janela, TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
			lista.setRowSelectionInterval(0, 0);
			lista.getActionMap().get("Enter").actionPerformed(null);
		});
		tela = tela("Reembolso do titular", ReembolsoTitularPanel.class);
		// After the reopen, the screen still shows CARLOS's CPF and the reimbursement typed for
		// him.
		assertEquals(asList("529.982.247-25", "DRA BIA LIMA"), asList(campo(tela, "edtCpf", 0).getText(), procurar(tela, JTable.class).getValueAt(0, 1)));
	}

	@Test
	public void reembolsosDoDependenteGravamPorCelulaAoVirDoReembolsoDoTitular() throws Exception {
		clicar(janela.getRootPane(), "Titular/Dependentes");
		// Último registro selects CARLOS, the titular with dependents. The dependent reimbursement
		// screen is then opened from the titular reimbursement screen.
		clicar(procurar(janela, TitularPanel.class), "Último registro");
		tela("Reembolso do titular", ReembolsoTitularPanel.class);
		JPanel tela = tela("Reembolso do dependente", ReembolsoDependentePanel.class);
		// The dependent navigator starts at LUCAS SOUZA, the first dependent; Próximo registro
		// then moves it to MARIA.
		assertEquals("LUCAS SOUZA", campo(tela, "edtNomeDependente", 0).getText());
		// O segundo navegador anda pelos dependentes do titular.
		clicar(procurar(painel(tela, "pnlDependente"), JdBarraNavegacao.class), "Próximo registro");
		naGrade(tela);
		// MARIA's own CPF as provider is refused.
		assertEquals(asList("O CPF do prestador de serviço não pode ser igual ao CPF do dependente."), celula(tela, 0, 0, MARIA, "OK"));
		celula(tela, 0, 0, BIA);
		celula(tela, 0, 1, "DRA BIA LIMA");
		celula(tela, 0, 2, "120,00");

		// The second dependent returned for CARLOS supplies MARIA's id.
		int maria = new DependenteDAO(EOperacao.DIGITACAO).buscarPorIdTitular(id(CARLOS)).get(1).getId().asInteger();
		List<IReembolsoDependente> deMaria = new ReembolsoDependenteDAO(EOperacao.DIGITACAO).buscarPorIdDependente(maria);
		assertEquals(1, deMaria.size());
		// The stored row has provider BIA and 120,00 saved as 12000.
		assertEquals(asList(BIA, 12000L), asList(deMaria.get(0).getPrestador().getNi().asString(), deMaria.get(0).getValorAtual().getConteudo().longValue()));
		clicar(procurar(tela, PrestadoresPanel.class), "Incluir registro");
		naGrade(tela);
		// A second row with BIA's CPF is refused as a duplicate; the message shows the CPF
		// formatted.
		assertEquals(asList("Já existe reembolso informado para o dependente referente ao prestador de serviço de saúde CPF 111.444.777-35."),
				celula(tela, 1, 0, BIA, "OK"));
		// Desfazer alterações drops the refused row, so no unsaved row stays in the grid.
		clicar(procurar(tela, PrestadoresPanel.class), "Desfazer alterações");
	}
}
