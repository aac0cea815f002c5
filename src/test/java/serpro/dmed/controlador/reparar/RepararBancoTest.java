/*
 * Builds two declarations for the same year in an empty working folder, then uses the repair
 * dialog the way a user would to rebuild the database of the larger CNPJ, and checks the result.
 * criarDeclaracoes runs once and fills both databases. The test releases the current connection
 * provider, opens the dialog on the event thread, sorts the grid in descending order, confirms,
 * and waits for the progress list. It then closes the dialog and reopens the repaired database
 * through HibernateUtil to count its rows. The other declaration's file must keep the same
 * checksum. fechar closes every factory and releases the provider, so later test classes find
 * nothing open.
 */
package serpro.dmed.controlador.reparar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.Telas;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.reparar.RepararBancoDialog;

/**
 * J34 como o usuário, com duas declarações: na grade em ordem decrescente de CNPJ, a primeira linha
 * escolhida e confirmada, o banco dessa declaração é refeito (H2 Recover e o script) com os titulares
 * e responsáveis de pagamento dela, abre e conta uma inclusão nova; o banco da outra fica intacto.
 */
public class RepararBancoTest {

	/**
	 * As strings MENOR sorts before MAIOR, so after the descending sort MAIOR is in row 0.
	 */
	private static final String ANO = "2023", MENOR = "34555666000128", MAIOR = "35777888000158";
	/**
	 * Titulares take the first n entries and payers the first two. More than three titulares would
	 * run past the end of the array.
	 */
	private static final String[] CPFS = { "31144477751", "32255588854", "33366699957" };
	private static final EOperacao DIG = EOperacao.DIGITACAO;

	@BeforeClass
	public static void criarDeclaracoes() throws Exception {
		// The setup deletes the data folder, so the test refuses to run in any folder that holds
		// pom.xml.
		assertFalse("rodar numa pasta de trabalho pr\u00f3pria", new File("pom.xml").exists());
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		// MENOR gets 2 titulares and MAIOR gets 3. The later checks expect 3 titulares and 2
		// payers, which are MAIOR's numbers.
		criar(MENOR, "CLINICA MENOR LTDA", 2);
		criar(MAIOR, "PLANO MAIOR SA", 3);
	}

	private static void criar(String ni, String nome, int titulares) {
		new DmedMasterDAO().salvar(new DmedMasterDominio(ANO, "2", ni, nome, "3", "N", ""));
		// Points the DAOs at this declaration's own database, so the inserts below go there and
		// not into the master.
		HibernateUtil.setEmfDmed(ANO, ni);
		for (int i = 0; i < titulares; i++) {
			titular(CPFS[i]);
		}
		for (int i = 0; i < 2; i++) {
			IResponsavelPagamento pagador = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(DIG);
			// ('A' + i) gives "PAGADOR A" and then "PAGADOR B".
			pessoa(pagador.getPessoa(), CPFS[i], "PAGADOR " + (char) ('A' + i));
			new ResponsavelPagamentoDAO(DIG).incluir(pagador);
		}
	}

	private static void titular(String cpf) {
		ITitularPlano titular = (ITitularPlano) new TitularPlanoFactory().getInstancia(DIG);
		// The name uses the CPF's second digit, so "31144477751" becomes "TITULAR 1".
		pessoa(titular.getPessoa(), cpf, "TITULAR " + cpf.charAt(1));
		new TitularPlanoDAO(DIG).incluir(titular);
	}

	private static void pessoa(IPessoa p, String cpf, String nome) {
		p.getInTipo().setConteudo("1");
		p.getNi().setConteudo(cpf);
		p.getNome().setConteudo(nome);
	}

	@AfterClass
	public static void fechar() {
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	@Test
	public void refazOBancoEscolhidoComAsLinhas() throws Exception {
		// Como repararBancoTratador: o banco aberto é liberado antes do diálogo.
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		// The checksum of MENOR's file is taken before the dialog opens, so any write to it during
		// the repair would change the value.
		File outro = new File(UtilsFile.getCaminhoArquivoBanco(MENOR, ANO));
		long outroAntes = FileUtils.checksumCRC32(outro);
		// fechou becomes true only after the controller constructor returns on the event thread.
		// The test waits for that after it closes the dialog.
		boolean[] fechou = new boolean[1];
		// invokeLater leaves the test thread free to find and drive the modal dialog while it is
		// open.
		SwingUtilities.invokeLater(() -> {
			new RepararBancoControlador((IVisao) new RepararBancoDialog(null, "", true), null);
			fechou[0] = true;
		});
		RepararBancoDialog v = Telas.janela(RepararBancoDialog.class);
		JTable grade = Telas.achar(v, JTable.class);
		// Segundo clique no cabeçalho do CNPJ: ordem decrescente, e a primeira linha é a maior.
		Telas.naEdt(() -> {
			v.sortAscending(0);
			grade.setRowSelectionInterval(0, 0);
		});
		// The grid shows the CNPJ formatted: 35777888000158 appears as "35.777.888/0001-58".
		assertEquals("35.777.888/0001-58", grade.getValueAt(0, 0));
		// The OK click raises a confirmation message. Posting the click keeps the test thread free
		// to answer it through responderMensagem.
		SwingUtilities.invokeLater(v.getOkButton()::doClick);
		assertTrue(Telas.responderMensagem().startsWith("Esta op\u00e7\u00e3o deve ser utilizada"));
		ListModel<?> mensagens = Telas.achar(v, JList.class).getModel();
		// The run ends with five list entries. Entry 1 names the file being recovered and entry 4
		// reports completion.
		Telas.esperar(() -> mensagens.getSize() == 5);
		assertEquals("Recuperando registros do banco de dados " + HibernateUtil.getNomeBanco(ANO, MAIOR) + ".mv.db", mensagens.getElementAt(1));
		assertEquals("Processo de restaura\u00e7\u00e3o do banco conclu\u00eddo!", mensagens.getElementAt(4));
		Telas.naEdt(v::fechar);
		Telas.esperar(() -> fechou[0]);

		assertEquals(outroAntes, FileUtils.checksumCRC32(outro));
		// The auxiliary database used during recovery must be removed once the repair finishes.
		assertFalse(new File(UtilsFile.getBancoDir(), "auxiliar.mv.db").exists());
		HibernateUtil.setEmfDmed(ANO, MAIOR);
		assertEquals(MAIOR, new DmedDAO(DIG).consultar().getDeclarante().getNi().asString());
		assertEquals(3, new TitularPlanoDAO(DIG).totalRegistros());
		assertEquals(2, new ResponsavelPagamentoDAO(DIG).totalRegistros());
		// Os gatilhos das contagens vêm no script recuperado: a inclusão seguinte conta.
		titular("36699933396");
		// The 3 recovered titulares plus the one just added make 4.
		assertEquals(4, new TitularPlanoDAO(DIG).totalRegistros());
	}
}
