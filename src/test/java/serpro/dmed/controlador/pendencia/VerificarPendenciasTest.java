/*
 * Checks Declaração › Verificar pendências on a type-3 declaration filled by
 * DeclaracaoAberta.popular. verificar clicks the menu item, polls until the task reports STOPPED,
 * and returns the check window that is showing. The tests read the rows of its table, select one
 * and click Localizar, then check what the declaration screen shows. The second test changes data
 * through the DAOs before checking and restores it before its assertions, so the shared
 * declaration is left as popular wrote it.
 */
package serpro.dmed.controlador.pendencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.pendencia.VerificarPendenciasControlador.TaskStatus;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.Mensagens;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.dmed.visao.dmed.DmedPanel;
import serpro.dmed.visao.pendencia.VerificarPendenciasFrame;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.reembolsodependente.ReembolsoDependentePanel;

/**
 * Declaração › Verificar pendências (J23): a janela verifica ao abrir e lista as pendências;
 * Localizar leva a tela ao campo, minimiza a janela e o botão da tela da declaração a traz de volta.
 */
public class VerificarPendenciasTest {

	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// The prestador CNPJ is also the one that popular gives to both reimbursements.
		janela = DeclaracaoAberta.abrir("64000004000152", "3", () -> DeclaracaoAberta.popular("11222333000181"));
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	@Test
	public void listaAsPendenciasELocalizaADaDependente() throws Exception {
		VerificarPendenciasFrame vp = verificar();
		final JTable lista = vp.getView().getTabela();
		// Column 3 holds the severity and column 2 the message; dependente keeps the last row with
		// the missing dependency relationship, or -1 if there is none.
		int erros = 0, dependente = -1;
		for (int i = 0; i < lista.getRowCount(); i++) {
			erros += "Erro".equals(lista.getValueAt(i, 3)) ? 1 : 0;
			dependente = "Relação de dependência não informada.".equals(lista.getValueAt(i, 2)) ? i : dependente;
		}
		// Five rows have the severity "Erro" for the data that popular writes.
		assertEquals(5, erros);

		// Copied into finals so the lambda below can use them.
		final int linha = dependente;
		final VerificarPendenciasFrame janelaVp = vp;
		final DmedPanel dmed = procurar(janela, DmedPanel.class);
		new Usuario().fazer(() -> {
			// The row is selected as a click on its message cell would select it, before Localizar
			// is clicked.
			lista.changeSelection(linha, 2, false, false);
			janelaVp.getView().getBtnPosicionar().doClick();
		});
		// The declaration shows the titular view with the dependent's name in the dependents
		// panel.
		assertEquals("TITULAR BIA SOUZA", dmed.getVisaoAtiva() + " " + procurar(janela, DependentesPanel.class).getNome());
		// Localizar minimizes the check window and shows the button that brings it back.
		assertEquals(Frame.ICONIFIED, vp.getState());
		assertTrue(dmed.getBtnVp().isVisible());

		new Usuario().fazer(() -> dmed.getBtnVp().doClick());
		assertEquals(Frame.NORMAL, vp.getState());
		vp.dispose();
	}

	private static VerificarPendenciasFrame verificar() throws Exception {
		new Usuario().fazer(() -> item(janela, "Verificar pendências...").doClick());
		// Waits at most 200 × 50 ms, 10 seconds; on timeout it goes on without failing and returns
		// whatever frame is showing.
		for (int i = 0; i < 200 && TaskStatus.getStatus() != TaskStatus.STOPPED; i++) {
			Thread.sleep(50);
		}
		VerificarPendenciasFrame vp = null;
		for (Frame f : Frame.getFrames()) {
			// Keeps the last showing check window among all frames, or null if none is showing.
			vp = f instanceof VerificarPendenciasFrame && f.isShowing() ? (VerificarPendenciasFrame) f : vp;
		}
		return vp;
	}

	/**
	 * A verificação lê o que as telas acabaram de gravar: o reembolso da dependente zerado antes de a
	 * tela Titular/Dependentes gravar a dependente, e um reembolso zero do titular incluído depois de o
	 * titular ser lido.
	 */
	@Test
	public void verificaOQueAsTelasAcabaramDeGravar() throws Exception {
		EOperacao dig = EOperacao.DIGITACAO;
		TitularPlanoDAO titulares = new TitularPlanoDAO(dig);
		ITitularPlano teo = titulares.buscarPrimeiro();
		IDependente bia = teo.getDependentes().get(0);
		IReembolsoDependente rd = bia.getReembolsos().get(0);
		// The dependent's reimbursement is zeroed and saved before the dependent itself is saved,
		// as the screens do.
		rd.getValorAtual().setConteudo("0,00");
		new ReembolsoDependenteDAO(dig).atualizar(rd, new DependenteDAO(dig).load(bia.getId().asInteger()));
		new DependenteDAO(dig).atualizar(bia, titulares.load(teo.getId().asInteger()));
		// No value is set on this reimbursement, so it is the titular's zero reimbursement, added
		// after the titular was loaded.
		IReembolsoTitular rt = (IReembolsoTitular) new ReembolsoTitularFactory(null).getInstancia(dig);
		rt.getPrestador().getInTipo().setConteudo("2");
		rt.getPrestador().getNi().setConteudo("11444777000161");
		rt.getPrestador().getNome().setConteudo("LABORATORIO BETA LTDA");
		rt.setTitularPlano(teo);
		new ReembolsoTitularDAO(dig).incluir(rt, titulares.load(teo.getId().asInteger()));

		final VerificarPendenciasFrame vp = verificar();
		final JTable lista = vp.getView().getTabela();
		List<Integer> zerados = new ArrayList<>();
		for (int i = 0; i < lista.getRowCount(); i++) {
			// Rows are compared with the program's own message constant, not with a copy of its
			// text.
			if (Mensagens.VALOR_REEMBOLSO_INVALIDO.equals(lista.getValueAt(i, 2))) {
				zerados.add(i);
			}
		}
		// O do titular vem logo depois do titular; o da dependente, depois da pendência dela, e Localizar o mostra.
		final int linha = zerados.get(zerados.size() - 1);
		new Usuario().fazer(() -> {
			lista.changeSelection(linha, 2, false, false);
			vp.getView().getBtnPosicionar().doClick();
		});
		String tela = procurar(janela, DmedPanel.class).getVisaoAtiva() + " "
				+ campo(procurar(janela, ReembolsoDependentePanel.class), "edtNomeDependente", 0).getText();
		// Cleanup runs before the assertions, so a failed assertion does not leave the extra
		// reimbursement or the zero value behind.
		vp.dispose();
		new ReembolsoTitularDAO(dig).apagar(rt);
		rd.getValorAtual().setConteudo("50,00");
		new ReembolsoDependenteDAO(dig).atualizar(rd, new DependenteDAO(dig).load(bia.getId().asInteger()));
		assertEquals(2, zerados.size());
		// Localizar opened the dependent reimbursement screen, with the dependent's name in its
		// field.
		assertEquals("REEMBOLSO_DEPENDENTE BIA SOUZA", tela);
	}
}
