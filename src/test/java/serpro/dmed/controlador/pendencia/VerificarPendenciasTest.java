package serpro.dmed.controlador.pendencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Frame;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.pendencia.VerificarPendenciasControlador.TaskStatus;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.dmed.visao.dmed.DmedPanel;
import serpro.dmed.visao.pendencia.VerificarPendenciasFrame;
import serpro.dmed.visao.principal.PrincipalFrame;

/**
 * Declaração › Verificar pendências (J23): a janela verifica ao abrir e lista as pendências;
 * Localizar leva a tela ao campo, minimiza a janela e o botão da tela da declaração a traz de volta.
 */
public class VerificarPendenciasTest {

	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		janela = DeclaracaoAberta.abrir("64000004000152", "3", () -> DeclaracaoAberta.popular("11222333000181"));
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	@Test
	public void listaAsPendenciasELocalizaADaDependente() throws Exception {
		new Usuario().fazer(() -> item(janela, "Verificar pendências...").doClick());
		for (int i = 0; i < 200 && TaskStatus.getStatus() != TaskStatus.STOPPED; i++) {
			Thread.sleep(50);
		}
		VerificarPendenciasFrame vp = null;
		for (Frame f : Frame.getFrames()) {
			vp = f instanceof VerificarPendenciasFrame && f.isShowing() ? (VerificarPendenciasFrame) f : vp;
		}
		final JTable lista = vp.getView().getTabela();
		int erros = 0, dependente = -1;
		for (int i = 0; i < lista.getRowCount(); i++) {
			erros += "Erro".equals(lista.getValueAt(i, 3)) ? 1 : 0;
			dependente = "Relação de dependência não informada.".equals(lista.getValueAt(i, 2)) ? i : dependente;
		}
		assertEquals(5, erros);

		final int linha = dependente;
		final VerificarPendenciasFrame janelaVp = vp;
		final DmedPanel dmed = procurar(janela, DmedPanel.class);
		new Usuario().fazer(() -> {
			lista.changeSelection(linha, 2, false, false);
			janelaVp.getView().getBtnPosicionar().doClick();
		});
		assertEquals("TITULAR BIA SOUZA", dmed.getVisaoAtiva() + " " + procurar(janela, DependentesPanel.class).getNome());
		assertEquals(Frame.ICONIFIED, vp.getState());
		assertTrue(dmed.getBtnVp().isVisible());

		new Usuario().fazer(() -> dmed.getBtnVp().doClick());
		assertEquals(Frame.NORMAL, vp.getState());
		vp.dispose();
	}
}
