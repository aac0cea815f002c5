/*
 * Builds a DARF document with JasperReports from fields set as strings, then shows it in a viewer
 * or sends it to a printer. preview and print both run gerar. gerar first calls gerarCodigoBarra,
 * which encodes the fields into a barcode, writes it as an image file under the working directory
 * and keeps its four text groups. gerar then fills the compiled template with the fields, the
 * groups and the image path. The filled JasperPrint is kept in a field between gerar and the
 * display or export step, and the temporary image is deleted afterward.
 */
package serpro.dmed.visao.darf;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.relatorio.JasperViewerPlus;
import serpro.ppgd.formatosexternos.barcode.Barcode;
import serpro.ppgd.formatosexternos.barcode.BarcodeEncoder;
import serpro.ppgd.formatosexternos.barcode.util.DarfAdaptor;
import serpro.ppgd.negocio.CNPJ;
import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.Valor;

public class RelatorioDarf implements IRelatorioDarf {

    /**
     * Holds the filled report from the latest successful gerar; preview and print read it right
     * after gerar returns true.
     */
    private JasperPrint impressao;

    private String nome;
    private String periodoApuracao;
    private String ni;
    private String codigoReceita;
    private String numRef;
    private String dataVencimento;
    private String valorPrincipal;
    private String valorMulta;
    private String valorJuros;
    private String valorTotal;
    private String controle;
    /**
     * Path of the barcode image written by gerarCodigoBarra; it stays set after the file is
     * deleted, so the getter can return a path that no longer exists.
     */
    private String codigoBarraFilename;
    /**
     * The four text groups from the encoder, passed to the report as grupoCodBarra1 to
     * grupoCodBarra4.
     */
    private String grupoCodigoBarra1;
    private String grupoCodigoBarra2;
    private String grupoCodigoBarra3;
    private String grupoCodigoBarra4;

    /**
     * Converts the string fields into Data, CNPJ and Valor objects, loads them into a DarfAdaptor
     * and encodes that; the barcode's principal value comes from valorTotal, reformatted by Valor,
     * not from valorPrincipal.
     */
    private void gerarCodigoBarra() {
        Data dataApuracao = new Data();
        Data dataVencimento = new Data();
        CNPJ cnpj = new CNPJ();
        Valor valor = new Valor(this.valorTotal);

        dataApuracao.setConteudo(this.periodoApuracao);
        dataVencimento.setConteudo(this.dataVencimento);
        cnpj.setConteudo(this.ni);

        DarfAdaptor dados = new DarfAdaptor();
        // An exception from any of these setters is printed and the setters after it are skipped;
        // encoding still goes ahead with the adaptor as filled so far.
        try {
            dados.setCodigoEmpresa(CODIGO_EMPRESA);
            dados.setPeriodoApuracao(dataApuracao);
            dados.setCpfCnpj(cnpj);
            dados.setNumeroReferencia(this.numRef);
            dados.setCodigoReceita(this.codigoReceita);
            dados.setValorPrincipal(valor.getConteudoFormatado());
            dados.setDataVencimento(dataVencimento);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with working directory /app on Unix and a CNPJ whose asString() is S, the path
        // becomes /app/dados/temp/imgS.jpg.
        codigoBarraFilename = new StringBuilder(new File("").getAbsolutePath())
            .append(File.separator)
            .append("dados")
            .append(File.separator)
            .append("temp")
            .append("/img")
            .append(dados.getCpfCnpj().asString())
            .append(".jpg").toString();

        BarcodeEncoder encoder = BarcodeEncoder.gerarCodigo(dados);



        // The image is written to disk from the encoder's full number; the report later reads it
        // by this path.
        Barcode.gerarBarcode(encoder.getNumero(), codigoBarraFilename);
        // Needs at least four groups from the encoder; fewer would throw
        // ArrayIndexOutOfBoundsException.
        this.grupoCodigoBarra1 = encoder.getGrupos()[0];
        this.grupoCodigoBarra2 = encoder.getGrupos()[1];
        this.grupoCodigoBarra3 = encoder.getGrupos()[2];
        this.grupoCodigoBarra4 = encoder.getGrupos()[3];
    }

    /**
     * Returns true only when the template was filled; a JRException is printed and yields false,
     * leaving impressao as it was. The barcode is generated before the map is built because the
     * groups and image path it sets go into the parameters.
     */
    private boolean gerar() {
        // The compiled template is loaded from the classpath, under the directory that
        // UtilsFile.getRelatorioDir returns.
        InputStream relatorio = Thread.currentThread()
            .getContextClassLoader()
            .getResourceAsStream(UtilsFile.getRelatorioDir() + "RelatorioDarf.jasper");

        gerarCodigoBarra();
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("controle", this.controle);
        // The emblem image is read from the imagens folder of the working directory, not from the
        // classpath.
        parametros.put("icone", new File("").getAbsolutePath() + File.separator + "imagens/brasao_darf.bmp");
        parametros.put("nirf", this.ni);
        parametros.put("dataVencimento", this.dataVencimento);
        parametros.put("nome", this.nome);
        parametros.put("grupoCodBarra1", this.grupoCodigoBarra1);
        parametros.put("grupoCodBarra2", this.grupoCodigoBarra2);
        parametros.put("grupoCodBarra3", this.grupoCodigoBarra3);
        parametros.put("grupoCodBarra4", this.grupoCodigoBarra4);
        parametros.put("imgCodBarra", codigoBarraFilename);
        parametros.put("dataPA", this.periodoApuracao);
        parametros.put("codigoReceita", this.codigoReceita);
        // The report receives an empty reference number; the numRef field is used only inside the
        // barcode.
        parametros.put("numRef", "");
        parametros.put("valorPrincipal", this.valorPrincipal);
        parametros.put("valorMulta", this.valorMulta);
        parametros.put("valorJuros", this.valorJuros);
        parametros.put("valorTotal", this.valorTotal);
        // Fixed system label shown on the document, independent of any field.
        parametros.put("sistema", "Dmed2024");
        try {
            impressao = JasperFillManager.fillReport(relatorio, parametros);
            return true;
        } catch (JRException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing when gerar fails; otherwise opens the filled report in a viewer titled Recibo,
     * then deletes the barcode image if it still exists.
     */
    public void preview() {
        if (!gerar()) {
            return;
        }

        JasperViewerPlus viewer = new JasperViewerPlus(impressao, false);
        // OR-ing keeps the frame's current state bits and adds the given ones.
        viewer.setExtendedState(viewer.getExtendedState() | 6);
        viewer.setTitle("Recibo");

        ImageIcon icone = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
        viewer.setIconImage(icone.getImage());

        viewer.setVisible(true);
        if (UtilsFile.fileExists(this.codigoBarraFilename)) {
            UtilsFile.deleteFile(this.codigoBarraFilename);
        }
    }


    /**
     * Shows the print dialog but skips the page setup dialog. Returns false when gerar or the
     * export fails; on an export failure it returns before the delete, so the barcode image stays
     * on disk.
     */
    public boolean print() {
        if (!gerar()) {
            return false;
        }

        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
        exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
        exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.TRUE);

        try {
            exporter.exportReport();
        } catch (JRException e) {
            e.printStackTrace();
            return false;
        }

        if (UtilsFile.fileExists(this.codigoBarraFilename)) {
            UtilsFile.deleteFile(this.codigoBarraFilename);
        }
        return true;
    }

    /**
     * Null until the first barcode is generated; afterwards the path of the most recent one.
     */
    public String getCodigoBarraFilename() {
        return this.codigoBarraFilename;
    }

    public void setCodigoReceita(String codigoRec) {
        this.codigoReceita = codigoRec;
    }

    public void setControle(String controle) {
        this.controle = controle;
    }

    public void setDataVencimento(String dataVenc) {
        this.dataVencimento = dataVenc;
    }

    public void setNi(String ni) {
        this.ni = ni;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumRef(String numRef) {
        this.numRef = numRef;
    }

    public void setPeriodoApuracao(String data) {
        this.periodoApuracao = data;
    }

    public void setValorJuros(String juros) {
        this.valorJuros = juros;
    }

    public void setValorMulta(String multa) {
        this.valorMulta = multa;
    }

    public void setValorPrincipal(String principal) {
        this.valorPrincipal = principal;
    }

    public void setValorTotal(String total) {
        this.valorTotal = total;
    }

    /**
     * Standalone check: encodes a barcode from Data and CNPJ objects left without content, prints
     * its four groups to standard output, then previews a complete sample document.
     */
    public static void main(String[] args) {
        Data data = new Data();
        Data dataVencimento = new Data();
        CNPJ cnpj = new CNPJ();
        Valor valor = new Valor("5000,00");

        DarfAdaptor dados = new DarfAdaptor();
        try {
            dados.setCodigoEmpresa(CODIGO_EMPRESA);
            dados.setPeriodoApuracao(data);
            dados.setCpfCnpj(cnpj);
            dados.setNumeroReferencia("856");
            dados.setCodigoReceita("1626");
            dados.setValorPrincipal(valor.getConteudoFormatado());
            dados.setDataVencimento(dataVencimento);
        } catch (Exception e) {
        }
        String strPath = new StringBuilder(new File("").getAbsolutePath())
            .append(File.separator)
            .append("dados")
            .append(File.separator)
            .append("temp")
            .append("/img")
            .append(dados.getCpfCnpj().asString())
            .append(".jpg").toString();

        BarcodeEncoder encoder = BarcodeEncoder.gerarCodigo(dados);
        Barcode.gerarBarcode(encoder.getNumero(), strPath);
        System.out.println(encoder.getGrupos()[0]);
        System.out.println(encoder.getGrupos()[1]);
        System.out.println(encoder.getGrupos()[2]);
        System.out.println(encoder.getGrupos()[3]);

        RelatorioDarf darf = new RelatorioDarf();
        darf.setCodigoReceita("1626");
        darf.setControle("Os valores constantes nos campos 07, 08, 09 e 10 est\u00e3o expressos em Real.");
        darf.setDataVencimento("13/07/2017");
        darf.setNi("90003428000180");
        darf.setNome("Empresa de Teste");
        // Takes the reference number back from the adaptor filled above.
        darf.setNumRef(dados.getNumeroReferencia());
        darf.setPeriodoApuracao("01/04/2017");
        darf.setValorJuros("0,00");
        darf.setValorMulta("0,00");
        darf.setValorPrincipal("5.000,00");
        darf.setValorTotal("5.000,00");
        // preview generates the barcode again from these values, writing an image at the path
        // derived from this CNPJ and deleting it after display.
        darf.preview();
    }
}
