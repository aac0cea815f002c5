package serpro.dmed.visao.pendencia;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;

/**
 * Janela de Visualização da verificação de pendências(inconsistências) do arquivo XML.
 */
public class VerificarPendenciasFrame extends JFrame {
	/**
	 * Only shared window. It is cleared when the window closes, so the next getInstance() builds a
	 * fresh one.
	 */
	private static VerificarPendenciasFrame instance = null;
	/**
	 * Created before the constructor body runs. Every cast to IVerificarPendenciasView in this
	 * class relies on this panel type.
	 */
	private JPanel contentPane = new VerificarPendenciasPanel();
	private String arquivo;
	/**
	 * Static, and set only by getInstance(). It describes the last call, not a particular window.
	 */
	private static boolean isNew = true;

	/**
	 * Roda a aplicação
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VerificarPendenciasFrame frame = new VerificarPendenciasFrame();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Cria a janela de verificação de pendências. Acessível apenas pelo pacote;
	 * fora dele a instância é obtida por getInstance().
	 */
	protected VerificarPendenciasFrame() {
		// Closing runs first and captures the file name. DISPOSE_ON_CLOSE then disposes the
		// window, which fires windowClosed to delete that file and clear the instance.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent ev) {
				onWindowClosed();
			}
			@Override
			public void windowClosing(WindowEvent ev) {
				onWindowClosing();
			}
		});
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 800, 580);

		setContentPane(contentPane);

		// Define propriedades gerais da janela.
		setResizable(false);

		// Centred using the 800x580 bounds set above, so this must stay after setBounds.
		setLocationRelativeTo(Utils.getPrincipalFrame());
		setTitle("Verificação de pendências");
		ImageIcon imageIcon = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
		setIconImage(imageIcon.getImage());

		// Every new window is set to start a verification when it opens.
		getView().configurar();
		getView().setVerificarAoIniciar(true);
	}

	public IVerificarPendenciasView getView() {
		return (IVerificarPendenciasView) contentPane;
	}

	public void setControlador(IControlador controlador) {
		((IVerificarPendenciasView) contentPane).setControlador(controlador);
	}

	/**
	 * Eventode janela está fechando.
	 */
	private void onWindowClosing(){
		Utils.getPrincipalFrame().habitarVP(false);
		arquivo = ((IVerificarPendenciasView) contentPane).getArquivo();
		getView().fechar();
	}

	/**
	 * Apaga o arquivo usado para a verificação.
	 */
	private void onWindowClosed() {
		// Any failure while deleting is ignored so that the instance is still cleared.
		try {
			if (UtilsFile.fileExists(arquivo))
				UtilsFile.deleteFile(arquivo);
		} catch(Exception e) {}
		instance = null;
	}

	/**
	 * Singleton da janela de verificação de pendências. Se já foi chamado, utiliza o antigo, senão, cria um novo.
	 * @return a instância da janela.
	 */
	public static VerificarPendenciasFrame getInstance(){
		// Seta se é uma nova verificação ou se usará uma antiga.
		isNew = (instance == null ? true : false);

		if(instance == null)
			instance = new VerificarPendenciasFrame();
		return instance;
	}

	/**
	 * Verifica se alguma janela de verificação já foi criada.
	 * @return se a janela ainda não foi inicializada.
	 */
	public static boolean isNull(){
		return instance == null;
	}

	/**
	 * Informa se é uma nova verificação ou se está aproveitando a já aberta.
	 * @return
	 */
	public boolean isNew(){
		return isNew;
	}
}
