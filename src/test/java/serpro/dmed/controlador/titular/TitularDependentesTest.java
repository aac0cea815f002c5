/*
 * Drives the titular and dependents screens of an operator declaration. Each field exit is
 * simulated by calling that component's InputVerifier. abrir seeds one titular before the screen
 * opens, turns off window focus, and enters the screen. Both tests share the window and database,
 * so counts are taken relative to a starting value rather than fixed numbers. The first test
 * covers validation, navigation in CPF order, undo and deletion. The second fills a dependent row
 * cell by cell, then closes and reopens the declaration from the start screen to show the data was
 * stored.
 */
package serpro.dmed.controlador.titular;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.botao;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.telainicial.TelaInicialPanel;
import serpro.dmed.visao.titular.TitularPanel;

/**
 * Titulares de plano com o navegador (J14) e seus dependentes na grade (J15), numa declaração de
 * operadora, como o usuário os digita: cada campo é validado (e o registro gravado) ao sair dele.
 */
public class TitularDependentesTest {

	/**
	 * Only the frame is kept. tela() and grade() search again on every call, so they still work
	 * after the declaration is closed and reopened.
	 */
	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// Um titular já gravado: o Incluir do navegador fica habilitado.
		janela = DeclaracaoAberta.abrir("24681357000140", "2", () -> {
			ITitularPlano tp = (ITitularPlano) new TitularPlanoFactory().getInstancia(EOperacao.DIGITACAO);
			tp.getPessoa().getInTipo().setConteudo("1");
			tp.getPessoa().getNi().setConteudo("00011122285");
			tp.getPessoa().getNome().setConteudo("ANA PREVIA");
			// The seeded titular has CPF 00011122285. It sorts first in every navigation below.
			new TitularPlanoDAO(EOperacao.DIGITACAO).incluir(tp);
		});
		// Sem foco real na janela: cada saída de campo é a do teste, como Tab, e nenhuma corre fora de hora.
		new Usuario().fazer(() -> janela.setFocusableWindowState(false));
		// Opens the panel through the main window's button. The second test calls it again after
		// reopening the declaration.
		entrar();
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	private static void entrar() throws Exception {
		new Usuario().fazer(() -> botao(janela.getRootPane(), "Titular/Dependentes").doClick());
	}

	private static TitularPanel tela() {
		return procurar(janela, TitularPanel.class);
	}

	/** Digita no campo e sai dele; devolve as mensagens mostradas, cada uma respondida com OK. */
	private static List<String> digitar(String campo, String texto, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(() -> {
			JTextComponent c = campo(tela(), campo, 0);
			c.setText(texto);
			c.getInputVerifier().verify(c);
		});
	}

	private static List<String> clicar(String dica, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(() -> botao(tela(), dica).doClick());
	}

	private static JTable grade() {
		return procurar(procurar(tela(), DependentesPanel.class), JTable.class);
	}

	/** Escreve a célula da primeira linha e sai dela, como Tab na grade. */
	private static List<String> celula(int coluna, String texto, Object... respostas) throws Exception {
		// grade() is looked up on each use. The verifier of column 0's editor validates every
		// column.
		return new Usuario(respostas).fazer(() -> {
			grade().changeSelection(0, coluna, false, false);
			grade().setValueAt(texto, 0, coluna);
			JComponent editor = (JComponent) ((DefaultCellEditor) grade().getColumnModel().getColumn(0).getCellEditor()).getComponent();
			editor.getInputVerifier().verify(editor);
		});
	}

	private static int titulares() {
		// Counts every titular in the database, including those left by the other test.
		return new TitularPlanoDAO(EOperacao.DIGITACAO).totalRegistros();
	}

	@Test
	public void titularesGravamAoSairDoCampoEONavegadorIncluiAndaDesfazEExclui() throws Exception {
		clicar("Incluir registro");
		assertEquals(asList("Número de inscrição no CPF inválido: 123.456.789-00."), digitar("edtCpf", "12345678900", "OK"));
		digitar("edtCpf", "52998224725");
		assertEquals(asList("Nome não informado."), digitar("edtNome", "", "OK"));
		digitar("edtNome", "CARLOS SOUZA");
		digitar("edtValor", "1.500,00");
		// "1.500,00" is saved as 150000, the amount times 100.
		assertEquals(150000L, new TitularPlanoDAO(EOperacao.DIGITACAO).buscarPorCpf("52998224725").getValorGastoAnual().getConteudo().longValue());
		// antes already includes the seed and the titular just typed, plus any rows left by the
		// other test.
		int antes = titulares();

		clicar("Incluir registro");
		digitar("edtCpf", "11144477735");
		digitar("edtNome", "BIA LIMA");
		// The new titular is stored as soon as its name field is left, so the count grows by one.
		assertEquals(antes + 1, titulares());
		// Um CPF já informado leva ao registro dele, sem gravar outro.
		clicar("Incluir registro");
		digitar("edtCpf", "52998224725");
		assertEquals("CARLOS SOUZA", tela().getNome());
		// Typing an existing CPF opens that record, and the count stays the same.
		assertEquals(antes + 1, titulares());
		// Desfazer uma inclusão em branco volta ao último registro; o navegador anda na ordem dos CPFs.
		clicar("Incluir registro");
		clicar("Desfazer alterações");
		assertEquals("CARLOS SOUZA", tela().getNome());
		clicar("Registro anterior");
		assertEquals("BIA LIMA", tela().getNome());
		clicar("Primeiro registro");
		// Position 1 is the first record, which is the seeded one.
		assertEquals(1, procurar(tela(), JdBarraNavegacao.class).getPosicao());
		clicar("Último registro");
		assertEquals("CARLOS SOUZA", tela().getNome());
		clicar("Registro anterior");
		// The confirmation shows the name and the formatted CPF. "Sim" answers it and the deletion
		// goes ahead.
		assertEquals(asList("Confirma a exclusão do titular do plano de saúde BIA LIMA (111.444.777-35) e dos seus dependentes, se houver?"),
				clicar("Excluir registro", "Sim"));
		assertEquals(antes, titulares());
		// After deletion the lookup by CPF returns null.
		assertEquals(null, new TitularPlanoDAO(EOperacao.DIGITACAO).buscarPorCpf("11144477735"));
	}

	@Test
	public void dependentesDeUmTitularNovoValidamCadaCelulaEVoltamAoReabrir() throws Exception {
		clicar("Incluir registro");
		digitar("edtCpf", "11122233396");
		digitar("edtNome", "DORA REIS");
		// Baseline count, so the check after saving does not depend on rows from earlier runs.
		int dependentes = new DependenteDAO(EOperacao.DIGITACAO).totalRegistros();
		// O usuário entra na grade, depois do clique no navegador que marcou a saída dela.
		new Usuario().fazer(() -> {
			for (FocusListener l : grade().getFocusListeners()) {
				l.focusGained(new FocusEvent(grade(), FocusEvent.FOCUS_GAINED));
			}
		});
		assertEquals(asList("Número de inscrição no CPF inválido: 123.456.789-00."), celula(0, "12345678900", "OK"));
		// An empty CPF is accepted at first. The age check later asks for it.
		celula(0, "");
		celula(1, "MARIA REIS");
		// 1900 is before 1901, so the date is refused.
		assertEquals(asList("O ano da data de nascimento é anterior a 1901."), celula(2, "01/01/1900", "OK"));
		celula(2, "20/01/1950");
		// Leaving the value cell triggers the age check. Born in 1950, the dependent is over 18
		// and has no CPF yet.
		assertEquals(asList("O CPF é obrigatório para dependente maior de 18 anos."), celula(4, "200,00", "OK"));
		celula(0, "39053344705");
		celula(4, "200,00");

		int id = new TitularPlanoDAO(EOperacao.DIGITACAO).buscarPorCpf("11122233396").getId().asInteger();
		List<IDependente> gravados = new DependenteDAO(EOperacao.DIGITACAO).buscarPorIdTitular(id);
		assertEquals(1, gravados.size());
		// The date is stored as yyyyMMdd, so "20/01/1950" becomes "19500120", and "200,00" becomes
		// 20000.
		assertEquals(asList("39053344705", "MARIA REIS", "19500120", 20000L), asList(gravados.get(0).getPessoa().getNi().asString(),
				gravados.get(0).getPessoa().getNome().asString(), gravados.get(0).getDataNascimento().getConteudoSemFormatacao(),
				gravados.get(0).getValorAnual().getConteudo().longValue()));
		assertEquals(dependentes + 1, new DependenteDAO(EOperacao.DIGITACAO).totalRegistros());

		// Fechada e aberta de novo, a declaração mostra o titular e o dependente.
		new Usuario().fazer(() -> {
			item(janela, "Fechar").doClick();
			JTable lista = procurar(janela, TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
			lista.setRowSelectionInterval(0, 0);
			// Opens row 0 of the start screen's declaration list through its Enter action, the
			// same as pressing Enter.
			lista.getActionMap().get("Enter").actionPerformed(null);
		});
		entrar();
		clicar("Primeiro registro");
		clicar("Próximo registro");
		// In CPF order the seed 00011122285 comes first and 11122233396 second, whether or not the
		// other test left 52998224725.
		assertEquals("DORA REIS", tela().getNome());
		assertEquals("MARIA REIS", grade().getValueAt(0, 1));
	}
}
