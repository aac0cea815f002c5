/*
 * Shows the import report in a modal window. mostrar stores the log file, source file, CNPJ,
 * record counters and flags in fields, then calls gerar. gerar loads the compiled report from the
 * reports directory and wraps the log file in a JRDataSourceLogImportacao. It passes somenteErros
 * on to that data source, which lifts its row limit. Then it fills the report with the counters as
 * parameters and places the viewer inside a dialog the size of the main frame.
 */
package serpro.dmed.visao.importacao.relatorios;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.relatorio.JasperViewerPlus;

/**
 * Implementação do relatório de importação de arquivos
 */
public class RelatoErrosImp {

	private boolean visualizar;
	private String arquivoErro;
	private String arquivoDec;
	private String cnpj_declarante;
	private int qtdOpPas, qtdTop, qtdRtop, qtdDtop, qtdRdtop, qtdPss, qtdRppss, qtdeBrppss, qtdRegistrosRej, qtdErros,
		qtdAvisos;
	private boolean somenteErros;
	private boolean fracassoArquivo;

	/**
	 * Mostra o relatório de importação de arquivo na tela
	 * @param visualizar
	 * @param arquivoErro
	 * @param arquivoDec
	 * @param qtdOpPas
	 * @param qtdTop
	 * @param qtdRtop
	 * @param qtdDtop
	 * @param qtdRdtop
	 * @param qtdPss
	 * @param qtdRppss
	 * @param qtdeBrppss
	 * @param qtdRegistrosRej
	 * @param qtdErros
	 * @param qtdAvisos
	 * @param cnpj_declarante
	 * @param somenteErros
	 * @param fracassoArquivo
	 */
	public void mostrar(boolean visualizar, String arquivoErro, String arquivoDec, int qtdOpPas, int qtdTop,
		int qtdRtop, int qtdDtop, int qtdRdtop, int qtdPss, int qtdRppss, int qtdeBrppss, int qtdRegistrosRej,
		int qtdErros, int qtdAvisos, String cnpj_declarante, boolean somenteErros, boolean fracassoArquivo) {
		// gerar reads only these fields, so every argument must be stored before it runs; a later
		// call replaces all of them.
		this.visualizar = visualizar;
		this.arquivoErro = arquivoErro;
		this.arquivoDec = arquivoDec;
		this.qtdOpPas = qtdOpPas;
		this.qtdTop = qtdTop;
		this.qtdRtop = qtdRtop;
		this.qtdDtop = qtdDtop;
		this.qtdRdtop = qtdRdtop;
		this.qtdPss = qtdPss;
		this.qtdRppss = qtdRppss;
		this.qtdeBrppss = qtdeBrppss;
		this.qtdRegistrosRej = qtdRegistrosRej;
		this.qtdErros = qtdErros;
		this.qtdAvisos = qtdAvisos;
		this.cnpj_declarante = cnpj_declarante;
		this.somenteErros = somenteErros;
		this.fracassoArquivo = fracassoArquivo;
		// Failures are only printed, so the caller of mostrar gets no signal that the report did
		// not open.
		try {
			gerar();
		} catch (JRException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void gerar() throws JRException, ClassNotFoundException {

		// Loaded through the thread's context class loader as a classpath resource under the
		// reports directory.
		InputStream relatorio = Thread.currentThread().getContextClassLoader()
			.getResourceAsStream(UtilsFile.getRelatorioDir() + "RelatorioErrosImportacao.jasper");

		JRDataSourceLogImportacao jrDSLogImp = new JRDataSourceLogImportacao(arquivoErro);
		/*
		 * Se somente erros, o número de linhas do relatório não é limitado
		 */
		jrDSLogImp.setSomenteErros(somenteErros);

		@SuppressWarnings({ "rawtypes", "unchecked" })
		Map parametros = new HashMap();
		parametros.put("BRASAO", UtilsFile.getImagensDir() + "logoSRF Dmed.jpg");
		parametros.put("P_ORIGEM", arquivoDec);
		parametros.put("P_LOG", arquivoErro);
		parametros.put("P_CNPJ", cnpj_declarante);
		// The counters go in as Strings, while P_SOMENTE_ERROS and P_FRACASSO_ARQUIVO are
		// autoboxed to Boolean.
		parametros.put("P_QTDE_OPPAS", String.valueOf(qtdOpPas));
		parametros.put("P_QTDE_TOP", String.valueOf(qtdTop));
		parametros.put("P_QTDE_RTOP", String.valueOf(qtdRtop));
		parametros.put("P_QTDE_DTOP", String.valueOf(qtdDtop));
		parametros.put("P_QTDE_RDTOP", String.valueOf(qtdRdtop));
		parametros.put("P_QTDE_PSS", String.valueOf(qtdPss));
		parametros.put("P_QTDE_RPSS", String.valueOf(qtdRppss));
		parametros.put("P_QTDE_BRPSS", String.valueOf(qtdeBrppss));
		parametros.put("P_QTDE_REJEITADOS", String.valueOf(qtdRegistrosRej));
		parametros.put("P_QTDE_ERROS", String.valueOf(qtdErros));
		parametros.put("P_QTDE_AVISOS", String.valueOf(qtdAvisos));
		parametros.put("P_VERSAO", Utils.getVersao());
		parametros.put("P_SOMENTE_ERROS", somenteErros);
		parametros.put("P_FRACASSO_ARQUIVO", fracassoArquivo);

		try {
			// cria um dialog modal para alocar o relatorio
			JDialog dialog = new JDialog(new JFrame(), "Relatório de importação", true);

			// Definindo o icone
			ImageIcon icone = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
			dialog.setIconImage(icone.getImage());

			// The size is copied from the main frame, and a null location centres the dialog on
			// the screen.
			dialog.setSize(Utils.getPrincipalFrame().getWidth(), Utils.getPrincipalFrame().getHeight()); // width, height
			dialog.setLocationRelativeTo(null); // center on the screen

			// Filling consumes the data source: each next() reads one log line, and the source
			// closes the file when it stops.
			JasperPrint jp = JasperFillManager.fillReport(relatorio, parametros, jrDSLogImp);

			JasperViewerPlus viewer = new JasperViewerPlus(jp, false);
			// Only the viewer's content pane is moved into the dialog. Because the dialog is
			// modal, setVisible blocks until the user closes it.
			dialog.getContentPane().add(viewer.getContentPane());
			dialog.setVisible(true);

		} catch (JRException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs gerar on a new instance whose fields keep their defaults: null strings, zero counters
	 * and false flags.
	 */
	public static void main(String[] args) {
		try {
			new RelatoErrosImp().gerar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
