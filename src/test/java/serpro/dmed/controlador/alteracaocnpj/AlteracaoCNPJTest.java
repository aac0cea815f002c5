/*
 * Drives the CNPJ-change wizard through its real Swing view and controller, against two
 * declarations registered in MASTER in a freshly deleted database folder. Each test opens the
 * wizard with abrir, which posts the controller to the EDT and selects the row whose NI matches.
 * It then types the new order and check digits with digitar and checks the database files and the
 * MASTER rows. The tests treat the flag set right after the controller's constructor as the signal
 * that the wizard has closed, so they only inspect files after waiting on it.
 */
package serpro.dmed.controlador.alteracaocnpj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.Telas;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.alteracaocnpj.AssistenteAlteracaoCNPJView;

/**
 * J11 conduzido como o usuário (AssistenteAlteracaoCNPJView e AssistenteAlteracaoCNPJControlador),
 * com duas declarações: escolhida uma e digitados ordem e dígitos, o arquivo do banco muda de nome
 * e o NI muda na declaração e em MASTER, com as linhas mantidas; um dígito errado é recusado com a
 * mensagem do programa e nada muda.
 */
public class AlteracaoCNPJTest {

	private static final String ANO = "2023";
	private static final String EPSILON = "44555666000181";
	private static final String ZETA = "66777888000181";
	private static final EOperacao DIG = EOperacao.DIGITACAO;

	@BeforeClass
	public static void criarDeclaracoes() throws Exception {
		// The next line deletes the whole database directory, so the run must happen in a working
		// folder of its own and not beside pom.xml.
		assertFalse("rodar numa pasta de trabalho pr\u00f3pria", new File("pom.xml").exists());
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		// EPSILON is saved after ZETA, and the test later expects the single holder in EPSILON's
		// renamed database, so the order of these two saves matters.
		new DmedMasterDAO().salvar(new DmedMasterDominio(ANO, "2", ZETA, "HOSPITAL ZETA SA", "1", "N", ""));
		new DmedMasterDAO().salvar(new DmedMasterDominio(ANO, "2", EPSILON, "CLINICA EPSILON LTDA", "1", "N", ""));
		// Builds one holder in DIGITACAO mode with person type, CPF and name; it is the row count
		// checked after the rename.
		ITitularPlano titular = (ITitularPlano) new TitularPlanoFactory().getInstancia(DIG);
		titular.getPessoa().getInTipo().setConteudo("1");
		titular.getPessoa().getNi().setConteudo("52998224725");
		titular.getPessoa().getNome().setConteudo("ANA SOUZA");
		new TitularPlanoDAO(DIG).incluir(titular);
	}

	@AfterClass
	public static void fechar() {
		// Closes every Hibernate factory and then releases the connection provider, so no database
		// stays open for later test classes.
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	/** Abre o assistente na EDT, como alterarCNPJTratador, e escolhe a linha da declaração. */
	private static AssistenteAlteracaoCNPJView abrir(boolean[] fechou, String ni) throws Exception {
		// Posted rather than run here: the flag flips only after the constructor returns, and the
		// tests wait on that flag to know the wizard is gone.
		SwingUtilities.invokeLater(() -> {
			new AssistenteAlteracaoCNPJControlador();
			fechou[0] = true;
		});
		// Telas.janela waits for the wizard window to appear, so the table lookup below sees a
		// built view.
		AssistenteAlteracaoCNPJView v = Telas.janela(AssistenteAlteracaoCNPJView.class);
		JTable tabela = Telas.achar(v, JTable.class);
		Telas.naEdt(() -> {
			// Selects rows one at a time until the view reports the wanted NI as selected; if no
			// row matches, the loop stops with the last row selected.
			for (int i = 0; i < tabela.getRowCount() && !ni.equals(v.getNiSelecionado()); i++) {
				tabela.setRowSelectionInterval(i, i);
			}
		});
		return v;
	}

	/** Ordem e dígitos digitados: o campo avisa o controlador ao soltar a tecla. */
	private static void digitar(AssistenteAlteracaoCNPJView v, String ordem) {
		// setText alone raises no key event, so every key listener gets a synthetic KEY_RELEASED
		// directly; this is how the controller hears the typed order.
		SwingUtilities.invokeLater(() -> {
			JFormattedTextField campo = v.getTxtMatriz();
			campo.setText(ordem);
			for (KeyListener l : campo.getKeyListeners()) {
				l.keyReleased(new KeyEvent(campo, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
			}
		});
	}

	@Test
	public void alteraArquivoDeclaracaoEMaster() throws Exception {
		// Keeps EPSILON's base 44555666 and replaces order 0001 and digits 81 with 0002 and 62,
		// which is exactly the "000262" typed below.
		String novo = "44555666000262";
		boolean[] fechou = new boolean[1];
		AssistenteAlteracaoCNPJView v = abrir(fechou, EPSILON);
		digitar(v, "000262");
		// Concluir is enabled only once the controller accepts the typed digits; the first click
		// shows the message panel and the second completes the change.
		Telas.esperar(() -> v.getBtnConcluir().isEnabled());
		Telas.naEdt(v.getBtnConcluir()::doClick);
		assertTrue(v.getPnlMensagem().isVisible());
		Telas.naEdt(v.getBtnConcluir()::doClick);
		Telas.esperar(() -> fechou[0]);

		// After closing, the old file is gone and the new one exists, and MASTER holds only the
		// new NI.
		assertFalse(HibernateUtil.bancoExisteFisicamente(ANO, EPSILON));
		assertTrue(HibernateUtil.bancoExisteFisicamente(ANO, novo));
		assertNull(new DmedMasterDAO().findByNiAnoCalendario("2", EPSILON, ANO));
		assertNotNull(new DmedMasterDAO().findByNiAnoCalendario("2", novo, ANO));
		// Selects the renamed database before reading it; the declarant NI is new and the one
		// holder is still there, while ZETA's file is untouched.
		HibernateUtil.setEmfDmed(ANO, novo);
		assertEquals(novo, new DmedDAO(DIG).consultar().getDeclarante().getNi().asString());
		assertEquals(1, new TitularPlanoDAO(DIG).totalRegistros());
		assertTrue(HibernateUtil.bancoExisteFisicamente(ANO, ZETA));
	}

	@Test
	public void digitoVerificadorErradoERecusado() throws Exception {
		boolean[] fechou = new boolean[1];
		AssistenteAlteracaoCNPJView v = abrir(fechou, ZETA);
		// Order 0002 with digits 63 on ZETA's base 66777888 is rejected, and the message shows it
		// masked as 66.777.888/0002-63.
		digitar(v, "000263");
		// responderMensagem answers the open message box and returns its text.
		assertEquals("N\u00famero de inscri\u00e7\u00e3o no CNPJ inv\u00e1lido: 66.777.888/0002-63.", Telas.responderMensagem());
		// The rejected digits leave Concluir disabled; after Cancelar, both ZETA's file and its
		// MASTER row remain.
		assertFalse(v.getBtnConcluir().isEnabled());
		Telas.naEdt(v.getBtnCancelar()::doClick);
		Telas.esperar(() -> fechou[0]);
		assertTrue(HibernateUtil.bancoExisteFisicamente(ANO, ZETA));
		assertNotNull(new DmedMasterDAO().findByNiAnoCalendario("2", ZETA, ANO));
	}
}
