/*
 * A modal two-page import wizard for a declaration file. The first page picks the file and shows
 * the declarant data read from it, with a status line and a progress bar. The second page shows
 * counts per record type, a result text and a choice of report content. The dialog holds no import
 * logic: an outside controller drives it through the setters and status methods, and it calls back
 * out through two ActionListener hooks, one run when a file is chosen or Enter is pressed in the
 * file field and one used to stop an import. A KeyEventDispatcher on the global
 * KeyboardFocusManager catches ESC to run the cancel logic, and abrir, fechar and dispose keep
 * that registration in step with the dialog's life.
 */
package serpro.dmed.visao.importacao;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXLabel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.Mensagens;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.AssistenteDialog;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Classe Tela Assistente de Importacao
 */

/*
 * Máscara = msk
 * Mensagem de Erro = msg
 * Mensagem de Aviso = msg
 * Label = label
 * Edit / edt = TextField
 * rdg = RadioGroup
 */

/*** Tela Assistente de Importacao */
public class AssistenteImportacaoDialog extends AssistenteDialog implements IVisao, IAssistenteImportacao, ItemListener
{
    /*** Propriedades */

    private boolean parouImportacao = false;
    /**
     * Only setEntrouNaImportacao changes this flag. The ESC dispatcher returns it as its result.
     * While it is true, an ESC press is consumed after the cancel logic runs. While it is false,
     * the same press goes on to the normal key handling.
     */
    private boolean entrouNaImportacao = false;
    /**
     * Report choice: false means errors and warnings, true means errors only. It starts false,
     * which is why the constructor selects rdbtnErrosAvisos. After construction only
     * itemStateChanged changes it, and isRelatorioSomenteErros reads it.
     */
    private boolean mostrarSomenteErros = false;

    /**
     * Read-only fields for the declarant's number, calendar year and name. The constructor gives
     * them fixed literal text and disables them. setNrNi, setAnoCalendario and setNome replace the
     * text, and the two progress-bar methods toggle whether they are enabled.
     */
    private JTextField txtCnpj;
    private JTextField txtAnocalendario;
    private JTextField txtNome;
    /**
     * Its maximum comes from habilitaBarraProgressoImportacao, and desabilitaBarraProgresso resets
     * it to zero. Values passed to avancaBarraProgress are therefore read against the maximum
     * given when the import started.
     */
    private JProgressBar prgBar;
    /**
     * Holds the declarant data block of the first page. The controller shows and hides it as a
     * whole through habilitaInformacoesArquivoDmed and desabilitaInformacoesArquivoDmed.
     */
    private JPanel pnlDmedInf;
    /**
     * One status line shared by two states. showVerificandoArquivo writes the analysing message
     * into it, habilitaBarraProgressoImportacao writes "Importando" into it, and
     * closeVerificandoArquivo and desabilitaBarraProgresso hide it.
     */
    private JLabel lblImportando;
    /**
     * Count labels of the summary page. Each starts as "0" and is written and read only as text.
     * The matching getters return whatever string the controller last set, with no parsing or
     * number check, so a value such as "1.234" comes back unchanged.
     */
    private JLabel lbOpPas;
    private JLabel lbTop;
    private JLabel lbRtop;
    private JLabel lbDtop;
    private JLabel lbRDtop;
    private JLabel lbPss;
    private JLabel lbRpss;
    private JLabel lbBrpss;
    private JLabel lbRejeitados;
    private JLabel lbErros;
    private JLabel lbAvisos;
    /**
     * These two labels start as "Sim" and disabled, so they show greyed. setRetificadora and
     * setSituacaoEspecial replace their text, and the getters return it.
     */
    private JLabel lblRetificadora_flag;
    private JLabel lblSituacaoEspecial_flag;
    private JLabel lblTpDeclarante;
    /**
     * A JXLabel is used here so the result text can wrap and be justified, as set in the
     * constructor. Its starting text is an instruction sentence that stays until
     * setResultadoImportacao replaces it.
     */
    private JXLabel lblResultadoImportacao;

    /**
     * Callback run after a valid file is chosen, or when Enter is pressed with a path already in
     * the field. Both callers pass a null ActionEvent, so a handler must read the path through
     * getNomeArquivoImportar and must not use the event. While this is null, choosing a file does
     * not fill the field.
     */
    private ActionListener afterEscolherArquivo;
    /**
     * Stop hook used by pararImportacao. When it is null, pararImportacao returns false at once,
     * and btnCancelarClick falls through to its listener-removal branch.
     */
    private ActionListener paraImportacaoEventoTratador;
    /**
     * The constructor makes this field non-editable. Its text therefore comes only from
     * setNomeArquivoImportar, either called by the controller or by the chooser listener after a
     * valid pick.
     */
    private JTextField edtNomeArquivo;
    private JButton btnProcurar;
    /**
     * The constructor sets this from KeyboardFocusManager.getCurrentKeyboardFocusManager. abrir,
     * fechar and dispose use it to add and remove the ESC dispatcher, so the same manager is used
     * for every add and every removal.
     */
    private KeyboardFocusManager manager;
    
    /**
     * The one dispatcher instance this dialog registers. Removal finds it by identity, so
     * replacing this reference while it is registered would leave the old instance on the manager.
     */
    private PrincipalKeyDispatcher principalKeyDispatcher;
    
    /**
     * Created in the field initializer, so the panel and both radio buttons exist before the
     * constructor body runs. The panel keeps the default JPanel layout, which is FlowLayout, and
     * the two buttons sit side by side.
     */
    private JPanel pnlOpcoesRelatorio = new JPanel();
    private JRadioButton rdbtnErrosAvisos = new JRadioButton();
    private JRadioButton rdbtnSomenteErros = new JRadioButton();

    /**
     * Standalone launch that builds the dialog on the event dispatch thread. No controller is
     * attached, so both hooks stay null. In this mode choosing a valid file only saves its folder
     * to the INI file and leaves the path field empty.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    AssistenteImportacaoDialog dialog = new AssistenteImportacaoDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /*** Metodos da IVisao */
    /** Mostra a tela */
    public void abrir()
    {
        // Closing from the window frame therefore calls dispose, which also takes the ESC
        // dispatcher off the manager.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Shown again after fechar, the dialog takes back its ESC dispatcher, once.
        manager.removeKeyEventDispatcher(this.principalKeyDispatcher);
        manager.addKeyEventDispatcher(this.principalKeyDispatcher);
        // The dialog is modal, so this call returns only after the dialog is hidden by fechar or
        // disposed. Code placed after abrir runs once the wizard is gone.
        setVisible(true);
    }

    /** Fecha a tela */
    public void fechar()
    {
        // The dispatcher is removed before hiding, so ESC pressed in other windows is no longer
        // sent to btnCancelarClick. The dialog is hidden, not disposed, so a later abrir can show
        // the same instance with its state kept.
        manager.removeKeyEventDispatcher(this.principalKeyDispatcher);
        setVisible(false);
    }

    /** Closed from its frame, the dialog also takes its ESC dispatcher off the manager. */
    @Override
    public void dispose()
    {
        // The removal happens before super.dispose so the global manager keeps no reference to
        // this dialog after it is disposed. Removing a dispatcher that is not registered does
        // nothing, so this is harmless after fechar or after an ESC press.
        manager.removeKeyEventDispatcher(this.principalKeyDispatcher);
        super.dispose();
    }

    /** Retorna o objeto controlado pela tela */
    public Object getObjeto()
    {
        // Always returns null. The dialog is not bound to any model object, and its data lives
        // only in its components.
        return null;
    }

    /** Seta o controle da tela */
    public void setControlador(IControlador controlador)
    {
        // sem utilizacao
    }

    /** Seta o foco no componente default da tela */
    public void setDefaultFoco()
    {
        // Same focus target as focoNoNomeArquivo. requestFocusInWindow takes effect only if this
        // window is focused or later becomes focused.
        edtNomeArquivo.requestFocusInWindow();
    }

    /*** Metodos da IAssistenteImportacao */
    /** Avanca a barra de progresso da tela de importacao */
    public void avancaBarraProgress(int progress)
    {
        // JProgressBar keeps the value inside its range. For example, with a maximum of 200, a
        // call with 250 shows a full bar and a call with -5 shows an empty one.
        prgBar.setValue(progress);
    }

    /** Avanca a barra de progresso da tela de importacao */
    public void avancaBarraProgress(int progress, String progressoStr)
    {
        // The text is painted because string painting is enabled. For example, (50, "50 de 200")
        // with a maximum of 200 shows a half bar labelled "50 de 200" instead of a percentage.
        prgBar.setValue(progress);
        prgBar.setString(progressoStr);
    }

    /** Fecha a mensagem Verificando arquivo */
    public void closeVerificandoArquivo()
    {
        // Clears the status text and hides the label. It leaves the progress bar untouched, so a
        // bar already shown stays visible.
        lblImportando.setText("");
        lblImportando.setVisible(false);
    }

    /** Desabilita a barra de progresso */
    public void desabilitaBarraProgresso()
    {
        // Undoes habilitaBarraProgressoImportacao. The maximum is set to zero before the value, so
        // the bar model is left at zero with an empty range until the next import sets a new
        // maximum.
        prgBar.setVisible(false);
        lblImportando.setVisible(false);
        prgBar.setMaximum(0);
        prgBar.setValue(0);

        // Re-enables the same five components that habilitaBarraProgressoImportacao disabled. They
        // stay non-editable, so enabling only changes their look and focusability. The three data
        // fields were also disabled at construction, so this is the first place they become
        // enabled.
        edtNomeArquivo.setEnabled(true);
        btnProcurar.setEnabled(true);
        txtCnpj.setEnabled(true);
        txtAnocalendario.setEnabled(true);
        txtNome.setEnabled(true);
    }

    /** Desabilita as informacao do arquivo DMED */
    public void desabilitaInformacoesArquivoDmed()
    {
        // Hides only the data block. The values in its fields and labels are kept for when
        // habilitaInformacoesArquivoDmed shows it again.
        pnlDmedInf.setVisible(false);
    }

    /** Exibe o um registro de erro na tela */
    public void exibirErro(RetornoValidacao erro)
    {
        // Display is left to ExibidorErro, and the dialog adds no state of its own around the
        // error.
        ExibidorErro.exibir(erro);
    }

    /** Exibe uma mensagem na tela para o usuario */
    public boolean exibirMessageDlg(String msg)
    {
        // Returns true only when the question helper returns 0. Any other answer gives false. In
        // both cases focus then goes back to the file name field.
        boolean retorno = ExibidorPergunta.exibir(msg) == 0;
        focoNoNomeArquivo();
        return retorno;
    }

    /** Exibe uma mensagem na tela para o usuario */
    public void exibirMessageOk(String msg)
    {
        // Even plain messages go through the error helper. As in exibirMessageDlg, focus returns
        // to the file name field after the message.
        ExibidorErro.exibirErro(msg);
        focoNoNomeArquivo();
    }

    /** Seta o foco no botao Avancar da tela */
    public void focoNoBotaoAvancar()
    {
        // The button comes from the base wizard class. Its focusability is not changed here,
        // unlike focoNoBotaoConcluir.
        getBtnAvancar().requestFocusInWindow();
    }

    /** Seta o foco no botao Concluir da tela */
    public void focoNoBotaoConcluir()
    {
        // requestFocusInWindow fails for a component that is not focusable, so the button is made
        // focusable first.
        getBtnConcluir().setFocusable(true);
        getBtnConcluir().requestFocusInWindow();
    }

    /** Seta o foco no campo nomeArquivo da tela */
    public void focoNoNomeArquivo()
    {
        // Called after both message methods, so the file field gets focus after any message.
        edtNomeArquivo.requestFocusInWindow();
    }

    /** Retorna o evento para ser executado depois da escolha do arquivo */
    public ActionListener getAfterEscolherArquivo()
    {
        // Returns the stored callback as is, which may be null.
        return afterEscolherArquivo;
    }

    /** Retorna o Ano Calendario da DMED */
    public String getAnoCalendario()
    {
        // Returns the field text as shown, which is the literal "anoCalendario" until
        // setAnoCalendario is called.
        return txtAnocalendario.getText();
    }

    /** Retorna true se as opcoes do relatorio de importacao estiverem visiveis */
    public boolean getMostrarRelatorio()
    {
        // Reports whether the report options are visible, which habilitaMostrarRelatorio controls.
        // It does not read which radio button is selected; isRelatorioSomenteErros gives that
        // choice.
        if (pnlOpcoesRelatorio.isVisible())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** Retorna o nome da DMED */
    public String getNome()
    {
        // Returns the field text as shown, which is the literal "nome" until setNome is called.
        return txtNome.getText();
    }

    /** Retorna o nome do arquivo a ser importado */
    public String getNomeArquivoImportar()
    {
        // Returns the path exactly as shown in the field. It is empty until a file is chosen with
        // a callback set or the controller sets the path.
        return edtNomeArquivo.getText();
    }

    /** Seta o nome do arquivo a ser importado na tela */
    public void setNomeArquivoImportar(String value)
    {
        edtNomeArquivo.setText(value);
    }

    /** Retorna o NrNi da DMED */
    public String getNrNi()
    {
        // Returns the field text as shown, which is the literal "cnpj" until setNrNi is called.
        return txtCnpj.getText();
    }

    /** Retorna a quantidade de RTOP existentes no processamento */
    public String getQtRtop()
    {
        return lbRtop.getText();
    }

    /** Retorna a quantidade de Avisos existentes no processamento */
    public String getQtdeAvisos()
    {
        return lbAvisos.getText();
    }

    /** Retorna a quantidade de BRPPSS existentes no processamento */
    public String getQtdeBrppss()
    {
        return lbBrpss.getText();
    }

    /** Retorna a quantidade de DTOP existentes no processamento */
    public String getQtdeDtop()
    {
        return lbDtop.getText();
    }

    /** Retorna a quantidade de Erros existentes no processamento */
    public String getQtdeErros()
    {
        return lbErros.getText();
    }

    /** Retorna a quantidade de OP PAS existentes no processamento */
    public String getQtdeOpPas()
    {
        return lbOpPas.getText();
    }

    /** Retorna a quantidade de PSS existentes no processamento */
    public String getQtdePss()
    {
        return lbPss.getText();
    }

    /** Retorna a quantidade de RDTOP existentes no processamento */
    public String getQtdeRdTop()
    {
        return lbRDtop.getText();
    }

    /** Retorna a quantidade de Registros Recusados no processamento */
    public String getQtdeRecusados()
    {
        return lbRejeitados.getText();
    }

    /** Retorna o resultado da importacao */
    public String getQtdeResultadoImportacao()
    {
        // Returns the whole text of the result label, including the starting instruction sentence
        // if setResultadoImportacao was never called.
        return lblResultadoImportacao.getText();
    }

    /** Retorna a quantidade de RPPSS existentes no processamento */
    public String getQtdeRppss()
    {
        return lbRpss.getText();
    }

    /** Retorna a quantidade de TOP existentes no processamento */
    public String getQtdeTop()
    {
        return lbTop.getText();
    }

    /** Retorna o tipo de retificadora */
    public String getRetificadora()
    {
        return lblRetificadora_flag.getText();
    }

    /** Retorna o Tipo da situacao especial */
    public String getSituacaoEspecial()
    {
        return lblSituacaoEspecial_flag.getText();
    }

    /** Retorna o tipo de DMED */
    public String getTipoDmed()
    {
        // Returns the text of the question label beside the fixed "Sim" label, not the text of the
        // "Sim" label itself.
        return lblTpDeclarante.getText();
    }

    /** Habilita a barra de progresso da importacao */
    public void habilitaBarraProgressoImportacao(int maximo)
    {
        // Starts an import display. The bar is shown, "Importando" is set while the label is
        // hidden and then the label is shown, and the bar is reset to 0 of the given maximum. For
        // example, a maximum of 1000 followed by avancaBarraProgress(250) fills a quarter of the
        // bar.
        prgBar.setVisible(true);
        lblImportando.setVisible(false);
        lblImportando.setText("Importando");
        lblImportando.setVisible(true);
        prgBar.setMaximum(maximo);
        prgBar.setValue(0);

        // The path, the search button and the data fields are disabled for the whole run. Only
        // desabilitaBarraProgresso enables them again.
        edtNomeArquivo.setEnabled(false);
        btnProcurar.setEnabled(false);
        txtCnpj.setEnabled(false);
        txtAnocalendario.setEnabled(false);
        txtNome.setEnabled(false);
    }

    /** Habilita as informacao do arquivo DMED */
    public void habilitaInformacoesArquivoDmed()
    {
        pnlDmedInf.setVisible(true);
    }

    /** Habilita e desabilita a operacao de mostrar relatorio */
    public void habilitaMostrarRelatorio(boolean value)
    {
        // Shows or hides the report options. getMostrarRelatorio returns this same visibility.
        pnlOpcoesRelatorio.setVisible(value);
    }

    /** Seta o metodo a ser executado depois da escolha do arquivo */
    public void setAfterEscolherArquivo(ActionListener value)
    {
        // The callback is read again on each use, so it can be replaced at any time, or cleared
        // with null to stop later calls.
        afterEscolherArquivo = value;
    }

    /** Seta o Ano Calendario da DMED */
    public void setAnoCalendario(String value)
    {
        txtAnocalendario.setText(value);
    }

    /** Seta mostrar relatorio */
    public void setMostrarRelatorio(boolean value)
    {
        // Despite the name, this changes the radio selection, not the panel visibility.
        // setMostrarRelatorio(true) selects rdbtnErrosAvisos, whose item event sets
        // mostrarSomenteErros to false through itemStateChanged.
        rdbtnErrosAvisos.setSelected(value);
    }

    /** Seta o nome da DMED */
    public void setNome(String value)
    {
        txtNome.setText(value);
    }

    /** Seta o NrNi da DMED */
    public void setNrNi(String value)
    {
        txtCnpj.setText(value);
    }

    /** Seta o evento para parar a importacao */
    public void setParaImportacaoEventoTratador(ActionListener value)
    {
        // Stored for pararImportacao. A null value turns pararImportacao into a plain false.
        paraImportacaoEventoTratador = value;
    }

    /** Seta a quantidade de avisos existentes no processamento */
    public void setQtdeAviso(String value)
    {
        lbAvisos.setText(value);
    }

    /** Seta a quantidade de BRPPSS existentes no processamento */
    public void setQtdeBrppss(String value)
    {
        lbBrpss.setText(value);
    }

    /** Seta a quantidade de DTOP existentes no processamento */
    public void setQtdeDtop(String value)
    {
        lbDtop.setText(value);
    }

    /** Seta a quantidade de Erros existentes no processamento */
    public void setQtdeErros(String value)
    {
        lbErros.setText(value);
    }

    /** Seta a quantidade de OP PAS existentes no processamento */
    public void setQtdeOpPas(String value)
    {
        lbOpPas.setText(value);
    }

    /** Seta a quantidade de PSS existentes no processamento */
    public void setQtdePss(String value)
    {
        lbPss.setText(value);
    }

    /** Seta a quantidade de RDTOP existentes no processamento */
    public void setQtdeRdTop(String value)
    {
        lbRDtop.setText(value);
    }

    /** Seta a quantidade de Registros Recusados no processamento */
    public void setQtdeRecusados(String value)
    {
        lbRejeitados.setText(value);
    }

    /** Seta a quantidade de RPPSS existentes no processamento */
    public void setQtdeRppss(String value)
    {
        lbRpss.setText(value);
    }

    /** Seta a quantidade de TOP existentes no processamento */
    public void setQtdeTop(String value)
    {
        lbTop.setText(value);
    }

    /** Seta o resultado da importacao */
    public void setResultadoImportacao(String value)
    {
        // Replaces the starting instruction sentence. The label wraps long text, but the page
        // layout gives it a preferred height of 15.
        lblResultadoImportacao.setText(value);
    }

    /** Seta o tipo de Retificadora */
    public void setRetificadora(String value)
    {
        lblRetificadora_flag.setText(value);
    }

    /** Seta o Tipo da situacao especial */
    public void setSituacaoEspecial(String value)
    {
        lblSituacaoEspecial_flag.setText(value);
    }

    /** Seta o tipo de DMED */
    public void setTipoDmed(String value)
    {
        // Replaces the question text beside the fixed "Sim" label. The "Sim" label is a local of
        // the constructor, and no method changes it.
        lblTpDeclarante.setText(value);
    }

    /** Exibe a mensagem verificando arquivo */
    public void showVerificandoArquivo()
    {
        // Shares lblImportando with the import status. The analysing text stays until
        // closeVerificandoArquivo clears it or habilitaBarraProgressoImportacao overwrites it.
        lblImportando.setVisible(false);
        lblImportando.setText("Analisando arquivo... Por favor, aguarde!");
        lblImportando.setVisible(true);
    }

    /**
     * Asks the stop hook to stop the import. The flag is cleared, the hook runs synchronously, and
     * the method returns true only if the flag is true when the hook returns. With no hook set it
     * returns false without touching the flag.
     */
    public boolean pararImportacao()
    {
        // The hook receives an event whose source is this dialog and whose command string is
        // "parouImportacao", so a shared handler can tell this call apart.
        ActionEvent e = new ActionEvent(this, 1, "parouImportacao");

        if (paraImportacaoEventoTratador != null)
        {
            // Clearing the flag first makes sure a true value left from an earlier call cannot
            // count for this one.
            parouImportacao = false;

            paraImportacaoEventoTratador.actionPerformed(e);

            if (parouImportacao)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Called by the Cancel button listener and by the ESC dispatcher. A stopped import needs
     * nothing more here. Otherwise element 0 of the path field's action listener array, if there
     * is one, is removed, so repeated calls remove one listener each.
     */
    public void btnCancelarClick()
    {
        if (pararImportacao())
        {
            // Mensagem do evento do botao cancelar ja pergunta se quer
            // cancelar
        }
        else
        {
            // Remove o primeiro ouvinte de acao do campo do nome do arquivo
            if (edtNomeArquivo.getActionListeners().length > 0)
            {
                // The length check keeps the array access from failing when the field has no
                // action listeners.
                edtNomeArquivo.removeActionListener(edtNomeArquivo.getActionListeners()[0]);
            }
        }
    }

    /*** Construtor */
    public AssistenteImportacaoDialog()
    {
        // Builds both wizard pages, sets modality and position, and finally registers the ESC
        // dispatcher. The dialog therefore intercepts ESC from construction onward, before abrir
        // is ever called.
        setTitle("Dmed 2024 - Declaração de Serviços Médicos e de Saúde");
        setTitulo("Importação da declaração");

        //// inicio da customizacao

        getBtnCancelar().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                btnCancelarClick();
            }
        });
        //// fim da customizacao

        JPanel panel_1 = new JPanel();

        // When the first page itself gets focus, the focus is passed on to the search button.
        panel_1.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                btnProcurar.requestFocusInWindow();
            }
        });

        // Only the 709 by 524 size lasts. The 100,100 position is replaced by
        // setLocationRelativeTo at the end of the constructor, and setResizable(false) keeps the
        // size fixed.
        setBounds(100, 100, 709, 524);

        panel_1.setBorder(new LineBorder(UIManager.getColor("Button.select")));

        JPanel panel_2 = new JPanel();
        panel_2.setBorder(new LineBorder(UIManager.getColor("Button.select")));

        final JXLabel lblL = new JXLabel("Selecione a pasta onde se encontra o arquivo que deseja importar:");

        // The theme helper runs first and setFont runs after it, so the bold 12 font is what the
        // label ends up with, whatever font the theme helper gives it.
        AplicarTema.label(lblL);

        lblL.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        pnlDmedInf = new JPanel();
        pnlDmedInf.setBorder(new LineBorder(UIManager.getColor("Button.select")));

        prgBar = new JProgressBar();
        // With string painting on and an empty string set, the bar shows no text instead of
        // JProgressBar's default percentage, until avancaBarraProgress(int, String) supplies a
        // text.
        prgBar.setString("");
        prgBar.setStringPainted(true);
        prgBar.setToolTipText("");
        // Sets the preferred height of the bar to 30. The group layout below keeps it at its
        // preferred height and lets its width stretch.
        prgBar.setPreferredSize(new Dimension(146, 30));

        lblImportando = new JLabel("Importando");
        lblImportando.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));

        btnProcurar = new JButton("");

        // The icon path is built with File.separator, so it uses the separator of the running
        // platform.
        btnProcurar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "pesq.gif"));

        Utils.dimensionarBotaoPadrao(btnProcurar, Utils.TipoBotao.PESQUISA);

        btnProcurar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // A new chooser is built on every click, so its filters and its starting folder
                // are set again each time and nothing carries over from an earlier pick except the
                // folder saved in the INI file.
                JFileChooser fc = new JFileChooser();
                fc.setLocale(null);
                fc.setDialogTitle("Abrir declaração para importação");
                fc.setAcceptAllFileFilterUsed(true);

                // FileNameExtensionFilter compares extensions without regard to case, so
                // "DADOS.TXT" also matches. The accept-all filter stays available, and
                // isFileDeclaracao checks the pick below.
                FileFilter filterTxt = new FileNameExtensionFilter("Arquivo texto (*.txt)", "txt");
                FileFilter filterDec = new FileNameExtensionFilter("Declaração Dmed (*.dec)", "dec");

                fc.addChoosableFileFilter(filterTxt);
                fc.addChoosableFileFilter(filterDec);

                // Usa o diretorio atual caso o caminho gravado nao exista mais
                String caminhoImportacao = UtilsIni.getImportacaoPath();

                if (!UtilsFile.directoryExists(caminhoImportacao))
                {
                    // An empty relative path resolves to the process's working directory, so the
                    // chooser opens there when the saved folder no longer exists.
                    caminhoImportacao = new File("").getAbsolutePath();
                }

                fc.setCurrentDirectory(new File(caminhoImportacao));

                // Blocks until the user closes the chooser. Cancelling or closing returns
                // something other than APPROVE_OPTION and leaves everything unchanged.
                int opcao = fc.showOpenDialog(Utils.getFrameFileChooser());

                if (opcao == JFileChooser.APPROVE_OPTION)
                {
                    String caminhoAbsoluto = fc.getSelectedFile().getAbsolutePath();

                    if (!UtilsFile.isFileDeclaracao(caminhoAbsoluto))
                    {
                        // A rejected file changes nothing else: the field, the callback and the
                        // saved folder are all left as they were. The message is built by putting
                        // the chosen path into the Mensagens format string.
                        ExibidorErro.exibir(new RetornoValidacao(String.format(Mensagens.IMPORTACAOARQUIVOINVALIDO,
                                caminhoAbsoluto), (byte) 3));
                    }
                    else
                    {
                        if (afterEscolherArquivo != null)
                        {
                            // The path is placed in the field before the callback runs, so the
                            // callback can read it through getNomeArquivoImportar.
                            setNomeArquivoImportar(fc.getSelectedFile().getAbsolutePath());
                            
                            afterEscolherArquivo.actionPerformed(null);
                        }

                        // Grava o caminho no arquivo INI
                        UtilsIni.setImportacaoPath(fc.getSelectedFile().getParent());
                    }
                }
            }
        });

        // Non-editable path field. The preferred and minimum heights are 25 and 22. The 6-pixel
        // widths are overridden by the group layout, which stretches the field from 603 pixels.
        this.edtNomeArquivo = new JTextField();
        this.edtNomeArquivo.setPreferredSize(new Dimension(6, 25));
        this.edtNomeArquivo.setMinimumSize(new Dimension(6, 22));
        this.edtNomeArquivo.setEditable(false);

        this.edtNomeArquivo.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Apertou Enter e realiza a validacao do arquivo
                if (e.getKeyCode() == 10)
                {
                    // Pula para a campo seguinte
                    e.setKeyCode(9);
                    // Enter re-runs the same callback as the chooser, but only when a path is
                    // already in the field and a callback is set. The key code is rewritten first,
                    // whether or not the callback runs. The callback again gets a null event.
                    if (!edtNomeArquivo.getText().isEmpty() && afterEscolherArquivo != null)
                    {
                        afterEscolherArquivo.actionPerformed(null);
                    }
                }
            }
        });

        this.edtNomeArquivo.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                // Verifica se o evento recebido sofreu erro
                if (e == null || e.getOppositeComponent() == null || e.getOppositeComponent().getName() == null)
                {
                    return;
                }
            }
        });

        this.edtNomeArquivo.setColumns(10);
        // First page, top to bottom: the instruction label, the path field with the search button
        // to its right, the 204-pixel data panel, the status label and the progress bar. They
        // share a 39-pixel left gap.
        GroupLayout gl_panel_1 = new GroupLayout(panel_1);
        gl_panel_1.setHorizontalGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING).addGroup(
                gl_panel_1.createSequentialGroup().addGap(39).addGroup(
                        gl_panel_1
                                .createParallelGroup(Alignment.TRAILING)
                                .addComponent(lblL, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE).addComponent(lblImportando, Alignment.LEADING)
                                .addComponent(prgBar, GroupLayout.DEFAULT_SIZE, 642, Short.MAX_VALUE)
                                .addGroup(
                                        gl_panel_1
                                                .createSequentialGroup()
                                                .addGroup(
                                                        gl_panel_1
                                                                .createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(pnlDmedInf, GroupLayout.PREFERRED_SIZE, 603,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(edtNomeArquivo,
                                                                        GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE)).addGap(12)
                                                .addComponent(btnProcurar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                        .addGap(12)));
        // The vertical layout keeps the path field and the search button on one row, and leaves
        // all spare height below the progress bar.
        gl_panel_1.setVerticalGroup(gl_panel_1.createParallelGroup(Alignment.LEADING).addGroup(
                gl_panel_1
                        .createSequentialGroup()
                        .addGap(36)
                        .addGroup(
                                gl_panel_1
                                        .createParallelGroup(Alignment.TRAILING)
                                        .addGroup(
                                                gl_panel_1
                                                        .createSequentialGroup()
                                                        .addComponent(lblL, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE).addGap(14)
                                                        .addComponent(edtNomeArquivo, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(
                                                btnProcurar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addGap(20)
                        .addComponent(pnlDmedInf, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(lblImportando)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(prgBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        JXLabel lblCnpj = new JXLabel();
        lblCnpj.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        lblCnpj.setText("CNPJ");

        JLabel lblAnoCalendario = new JLabel("Ano-calendário");
        lblAnoCalendario.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        txtCnpj = new JTextField();
        txtCnpj.setEditable(false);
        txtCnpj.setEnabled(false);
        // Shows the literal "cnpj" until setNrNi replaces it. The field starts disabled as well as
        // non-editable, and desabilitaBarraProgresso is the first call that enables it.
        txtCnpj.setText("cnpj");
        txtCnpj.setColumns(10);

        txtAnocalendario = new JTextField();
        txtAnocalendario.setEnabled(false);
        txtAnocalendario.setEditable(false);
        txtAnocalendario.setText("anoCalendario");
        txtAnocalendario.setColumns(10);

        JLabel lblNomeEmpresarial = new JLabel("Nome empresarial");
        lblNomeEmpresarial.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        txtNome = new JTextField();
        txtNome.setEditable(false);
        txtNome.setEnabled(false);
        txtNome.setText("nome");
        txtNome.setColumns(10);

        // Holds the declarant type question. setTipoDmed replaces this text, while the "Sim" label
        // next to it keeps its fixed value.
        lblTpDeclarante = new JLabel("Declarante é prestador de serviço de saúde e Operadora de plano de assistência a saúde?");
        lblTpDeclarante.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblDeclarante = new JLabel("Sim");
        lblDeclarante.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDeclarante.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        // Local label that no method changes. It stays "Sim" and disabled, so it always shows
        // greyed.
        lblDeclarante.setEnabled(false);

        JLabel lblRetificadora = new JLabel("Retificadora");
        lblRetificadora.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lblRetificadora_flag = new JLabel("Sim");
        lblRetificadora_flag.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRetificadora_flag.setEnabled(false);
        lblRetificadora_flag.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblNewLabel = new JLabel("Declaração de situação especial");
        lblNewLabel.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lblSituacaoEspecial_flag = new JLabel("Sim");
        lblSituacaoEspecial_flag.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSituacaoEspecial_flag.setEnabled(false);
        lblSituacaoEspecial_flag.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        // Data panel layout: number and year side by side, then the name, then three rows that
        // each pair a caption on the left with a value label on the right.
        GroupLayout gl_pnlDmedInf = new GroupLayout(pnlDmedInf);
        gl_pnlDmedInf.setHorizontalGroup(gl_pnlDmedInf.createParallelGroup(Alignment.LEADING).addGroup(
                gl_pnlDmedInf
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                gl_pnlDmedInf
                                        .createParallelGroup(Alignment.LEADING)
                                        .addGroup(
                                                gl_pnlDmedInf
                                                        .createSequentialGroup()
                                                        .addComponent(lblNewLabel)
                                                        .addGap(284)
                                                        .addComponent(lblSituacaoEspecial_flag, GroupLayout.DEFAULT_SIZE, -1,
                                                                Short.MAX_VALUE)).addComponent(lblNomeEmpresarial)
                                        .addComponent(txtNome, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                                        .addGroup(
                                                gl_pnlDmedInf
                                                        .createSequentialGroup()
                                                        .addGroup(
                                                                gl_pnlDmedInf.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(txtCnpj, GroupLayout.PREFERRED_SIZE, 149,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(lblCnpj, GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGap(18)
                                                        .addGroup(
                                                                gl_pnlDmedInf
                                                                        .createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(lblAnoCalendario)
                                                                        .addComponent(txtAnocalendario, GroupLayout.PREFERRED_SIZE, 54,
                                                                                GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(
                                                Alignment.TRAILING,
                                                gl_pnlDmedInf
                                                        .createSequentialGroup()
                                                        .addGroup(
                                                                gl_pnlDmedInf.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(lblTpDeclarante).addComponent(lblRetificadora))
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(
                                                                gl_pnlDmedInf
                                                                        .createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(lblRetificadora_flag, GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblDeclarante, GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGap(19)));
        // Rows are aligned on their text baselines, with a 26-pixel gap between the name field and
        // the three value rows.
        gl_pnlDmedInf.setVerticalGroup(gl_pnlDmedInf.createParallelGroup(Alignment.LEADING).addGroup(
                gl_pnlDmedInf
                        .createSequentialGroup()
                        .addGroup(
                                gl_pnlDmedInf.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblCnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblAnoCalendario))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlDmedInf.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtCnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtAnocalendario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(lblNomeEmpresarial)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(26)
                        .addGroup(
                                gl_pnlDmedInf.createParallelGroup(Alignment.BASELINE).addComponent(lblTpDeclarante)
                                        .addComponent(lblDeclarante))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlDmedInf.createParallelGroup(Alignment.BASELINE).addComponent(lblRetificadora)
                                        .addComponent(lblRetificadora_flag)).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlDmedInf.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel)
                                        .addComponent(lblSituacaoEspecial_flag, GroupLayout.PREFERRED_SIZE, 15,
                                                GroupLayout.PREFERRED_SIZE)).addContainerGap(56, Short.MAX_VALUE)));
        // Both layouts are set only after all their components exist, because a GroupLayout adds
        // its components to the panel as it is built.
        pnlDmedInf.setLayout(gl_pnlDmedInf);
        panel_1.setLayout(gl_panel_1);

        lblResultadoImportacao = new JXLabel();
        lblResultadoImportacao.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        // Line wrap with justified alignment lets a long result text span the page width instead
        // of being cut off on one line.
        lblResultadoImportacao.setLineWrap(true);
        lblResultadoImportacao.setVerticalAlignment(SwingConstants.TOP);
        lblResultadoImportacao.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);

        lblResultadoImportacao
                .setText("Para visualizar os erros e avisos ocorridos na importação, verifique o relatório e faça as correções necessárias.");        
               
        // The panel font has no effect on the titled border, so the border below is given the same
        // bold 12 font directly.
        pnlOpcoesRelatorio.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        
        pnlOpcoesRelatorio.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "Mostrar relatório de importação", TitledBorder.LEFT,
                TitledBorder.DEFAULT_POSITION, Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12)));
                
        // The group is a local variable, but it stays in use because each button's model keeps a
        // reference to it. After construction, exactly one of the two buttons is selected at any
        // time.
        ButtonGroup buttonGroup = new ButtonGroup();
        
        rdbtnErrosAvisos.setText("Erros e avisos");
        rdbtnErrosAvisos.setSelected(!this.mostrarSomenteErros);
        // The listener is added after the initial selection, so building the dialog fires no item
        // event and mostrarSomenteErros keeps its initial false.
        rdbtnErrosAvisos.addItemListener(this);

        buttonGroup.add(rdbtnErrosAvisos);
        
        rdbtnSomenteErros.setText("Somente erros");
        // Events from this button reach itemStateChanged but are ignored there. Its selection is
        // noticed only through the DESELECTED event of rdbtnErrosAvisos.
        rdbtnSomenteErros.addItemListener(this);

        buttonGroup.add(rdbtnSomenteErros);
        
        pnlOpcoesRelatorio.add(rdbtnErrosAvisos);
        pnlOpcoesRelatorio.add(rdbtnSomenteErros);
        
        // ////////////////////////////////////////////////////////////////////////
        // Resumo do processamento
        // ////////////////////////////////////////////////////////////////////////

        JPanel pnlResumo = new JPanel();
        pnlResumo.setBorder(null);
        // Second page: the summary panel, stretching from 456 pixels with side gaps of 116 and
        // 119, then the result text and the 300-pixel report options box, one under the other.
        GroupLayout gl_panel_2 = new GroupLayout(panel_2);
        gl_panel_2
                .setHorizontalGroup(gl_panel_2
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                gl_panel_2.createSequentialGroup().addGap(116)
                                        .addComponent(pnlResumo, GroupLayout.PREFERRED_SIZE, 456, Short.MAX_VALUE).addGap(119))
                        .addGroup(
                                gl_panel_2.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(lblResultadoImportacao, GroupLayout.DEFAULT_SIZE, 667, Short.MAX_VALUE)
                                        .addContainerGap())
                        .addGroup(
                                gl_panel_2.createSequentialGroup().addContainerGap()
                                        .addComponent(pnlOpcoesRelatorio, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(383, Short.MAX_VALUE)));
        // The summary block is fixed at 290 pixels, and the options box takes the remaining height
        // from a base of 54.
        gl_panel_2.setVerticalGroup(gl_panel_2.createParallelGroup(Alignment.TRAILING).addGroup(
                Alignment.LEADING,
                gl_panel_2
                        .createSequentialGroup()
                        .addComponent(pnlResumo, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(lblResultadoImportacao, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(pnlOpcoesRelatorio, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE).addContainerGap()));

        // A second copy of the summary title in a smaller font. The horizontal layout places it
        // 1129 pixels to the right of lblResumo.
        JLabel lblNewLabel_1 = new JLabel("Resumo do processamento da importação");
        lblNewLabel_1.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));

        JLabel lblResumo = new JLabel("Resumo do processamento da importação");
        lblResumo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblOperadoraDePlano = new JLabel("Operadora de plano de assistência à saúde:");
        lblOperadoraDePlano.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblTitularesDoPlano = new JLabel("Titular(es) do plano:");
        lblTitularesDoPlano.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblReembolsosDeTitulares = new JLabel("Reembolso(s) de titular(es) do plano:");
        lblReembolsosDeTitulares.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblDependentesDeTitulares = new JLabel("Dependente(s) de titular(es) do plano:");
        lblDependentesDeTitulares.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblReembolsosDeDependentes = new JLabel("Reembolso(s) de dependente(s):");
        lblReembolsosDeDependentes.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblPrestadorDeServio = new JLabel("Prestador de serviço de saúde:");
        lblPrestadorDeServio.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblResponsveleisPorPagamentos = new JLabel("Responsável(eis) por pagamento(s):");
        lblResponsveleisPorPagamentos.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblBeneficiriosDeServios = new JLabel("Beneficiário(s) de serviço(s) pago(s):");
        lblBeneficiriosDeServios.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblRegistrosRejeitados = new JLabel("Registro(s) rejeitado(s):");
        lblRegistrosRejeitados.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblErros = new JLabel("Erro(s):");
        lblErros.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblAvisos = new JLabel("Aviso(s):");
        lblAvisos.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        // Count column: each label starts as "0" and is right-aligned, so counts line up at the
        // right edge of their 76-pixel slot.
        lbOpPas = new JLabel("0");
        lbOpPas.setHorizontalAlignment(SwingConstants.RIGHT);
        lbOpPas.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbTop = new JLabel("0");
        lbTop.setHorizontalAlignment(SwingConstants.RIGHT);
        lbTop.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbRtop = new JLabel("0");
        lbRtop.setHorizontalAlignment(SwingConstants.RIGHT);
        lbRtop.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbDtop = new JLabel("0");
        lbDtop.setHorizontalAlignment(SwingConstants.RIGHT);
        lbDtop.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbRDtop = new JLabel("0");
        lbRDtop.setHorizontalAlignment(SwingConstants.RIGHT);
        lbRDtop.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbPss = new JLabel("0");
        lbPss.setHorizontalAlignment(SwingConstants.RIGHT);
        lbPss.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbRpss = new JLabel("0");
        lbRpss.setHorizontalAlignment(SwingConstants.RIGHT);
        lbRpss.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbBrpss = new JLabel("0");
        lbBrpss.setHorizontalAlignment(SwingConstants.RIGHT);
        lbBrpss.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbRejeitados = new JLabel("0");
        lbRejeitados.setHorizontalAlignment(SwingConstants.RIGHT);
        lbRejeitados.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbErros = new JLabel("0");
        lbErros.setHorizontalAlignment(SwingConstants.RIGHT);
        lbErros.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        lbAvisos = new JLabel("0");
        lbAvisos.setHorizontalAlignment(SwingConstants.RIGHT);
        lbAvisos.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        // Row of underscores drawn under the title as a separator. Its layout range is 0 to
        // Short.MAX_VALUE, so it takes whatever width the panel gives it.
        JLabel label = new JLabel("_____________________________________________________________________");
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        GroupLayout gl_pnlResumo = new GroupLayout(pnlResumo);
        // Summary layout: every caption is 284 pixels wide, or 296 for the two plan holder rows,
        // and every count is 76 pixels. A 12-pixel gap indents the sub-rows under their group
        // heading, and a stretchable gap pushes the counts to the right.
        gl_pnlResumo.setHorizontalGroup(gl_pnlResumo.createParallelGroup(Alignment.LEADING).addGroup(
                gl_pnlResumo
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                gl_pnlResumo
                                        .createParallelGroup(Alignment.LEADING, false)
                                        .addGroup(
                                                gl_pnlResumo.createSequentialGroup().addComponent(lblResumo).addGap(1129)
                                                        .addComponent(lblNewLabel_1))
                                        .addGroup(
                                                gl_pnlResumo
                                                        .createSequentialGroup()
                                                        .addGap(12)
                                                        .addGroup(
                                                                gl_pnlResumo
                                                                        .createParallelGroup(Alignment.LEADING, false)
                                                                        .addGroup(
                                                                                gl_pnlResumo
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(lblPrestadorDeServio,
                                                                                                GroupLayout.PREFERRED_SIZE, 284,
                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                        .addPreferredGap(ComponentPlacement.RELATED,
                                                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(lbPss, GroupLayout.PREFERRED_SIZE,
                                                                                                76, GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(
                                                                                gl_pnlResumo
                                                                                        .createSequentialGroup()
                                                                                        .addGap(12)
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.TRAILING)
                                                                                                        .addComponent(
                                                                                                                lblBeneficiriosDeServios,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                284,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(
                                                                                                                lblResponsveleisPorPagamentos,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                284,
                                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                                        .addPreferredGap(ComponentPlacement.RELATED, 40,
                                                                                                Short.MAX_VALUE)
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.TRAILING)
                                                                                                        .addComponent(
                                                                                                                lbRpss,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                76,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(
                                                                                                                lbBrpss,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                76,
                                                                                                                GroupLayout.PREFERRED_SIZE)))
                                                                        .addGroup(
                                                                                gl_pnlResumo
                                                                                        .createSequentialGroup()
                                                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.LEADING)
                                                                                                        .addGroup(
                                                                                                                gl_pnlResumo
                                                                                                                        .createSequentialGroup()
                                                                                                                        .addComponent(
                                                                                                                                lblRegistrosRejeitados,
                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                284,
                                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                                        .addPreferredGap(
                                                                                                                                ComponentPlacement.RELATED,
                                                                                                                                52,
                                                                                                                                Short.MAX_VALUE)
                                                                                                                        .addComponent(
                                                                                                                                lbRejeitados,
                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                76,
                                                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                                                        .addGroup(
                                                                                                                gl_pnlResumo
                                                                                                                        .createSequentialGroup()
                                                                                                                        .addGap(12)
                                                                                                                        .addGroup(
                                                                                                                                gl_pnlResumo
                                                                                                                                        .createParallelGroup(
                                                                                                                                                Alignment.LEADING)
                                                                                                                                        .addGroup(
                                                                                                                                                gl_pnlResumo
                                                                                                                                                        .createSequentialGroup()
                                                                                                                                                        .addComponent(
                                                                                                                                                                lblErros,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                284,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                                                                        .addPreferredGap(
                                                                                                                                                                ComponentPlacement.RELATED,
                                                                                                                                                                40,
                                                                                                                                                                Short.MAX_VALUE)
                                                                                                                                                        .addComponent(
                                                                                                                                                                lbErros,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                76,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                                                                                        .addGroup(
                                                                                                                                                gl_pnlResumo
                                                                                                                                                        .createSequentialGroup()
                                                                                                                                                        .addComponent(
                                                                                                                                                                lblAvisos,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                284,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                                                                        .addPreferredGap(
                                                                                                                                                                ComponentPlacement.RELATED,
                                                                                                                                                                40,
                                                                                                                                                                Short.MAX_VALUE)
                                                                                                                                                        .addComponent(
                                                                                                                                                                lbAvisos,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                76,
                                                                                                                                                                GroupLayout.PREFERRED_SIZE))))))
                                        .addGroup(
                                                gl_pnlResumo.createSequentialGroup().addComponent(lblOperadoraDePlano)
                                                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lbOpPas, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(
                                                gl_pnlResumo
                                                        .createSequentialGroup()
                                                        .addGap(12)
                                                        .addGroup(
                                                                gl_pnlResumo
                                                                        .createParallelGroup(Alignment.TRAILING)
                                                                        .addGroup(
                                                                                gl_pnlResumo
                                                                                        .createSequentialGroup()
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.TRAILING)
                                                                                                        .addComponent(
                                                                                                                lblTitularesDoPlano,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                296, Short.MAX_VALUE)
                                                                                                        .addComponent(
                                                                                                                lblReembolsosDeTitulares,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                296, Short.MAX_VALUE))
                                                                                        .addGap(28)
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.TRAILING)
                                                                                                        .addComponent(lbTop,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                76,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(lbRtop,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                76,
                                                                                                                GroupLayout.PREFERRED_SIZE)))
                                                                        .addGroup(
                                                                                gl_pnlResumo
                                                                                        .createSequentialGroup()
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.LEADING)
                                                                                                        .addComponent(
                                                                                                                lblDependentesDeTitulares,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                284,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(
                                                                                                                lblReembolsosDeDependentes,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                284,
                                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                                        .addPreferredGap(ComponentPlacement.RELATED, 40,
                                                                                                Short.MAX_VALUE)
                                                                                        .addGroup(
                                                                                                gl_pnlResumo
                                                                                                        .createParallelGroup(
                                                                                                                Alignment.TRAILING)
                                                                                                        .addComponent(lbRDtop,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                76,
                                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(lbDtop,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                76,
                                                                                                                GroupLayout.PREFERRED_SIZE)))))))
                        .addComponent(label, 0, 0, Short.MAX_VALUE))));
        // Every row is 14 pixels high. Gaps of 18 split the rows into three blocks: the plan
        // operator rows, the service provider rows, and the rejected, error and warning totals.
        gl_pnlResumo.setVerticalGroup(gl_pnlResumo.createParallelGroup(Alignment.LEADING).addGroup(
                gl_pnlResumo
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.LEADING).addComponent(lblResumo)
                                        .addComponent(lblNewLabel_1)).addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(label, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE).addGap(3)
                        .addGroup(
                                gl_pnlResumo
                                        .createParallelGroup(Alignment.TRAILING)
                                        .addGroup(
                                                gl_pnlResumo.createSequentialGroup()
                                                        .addComponent(lbOpPas, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(lbTop, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(
                                                gl_pnlResumo.createSequentialGroup()
                                                        .addComponent(lblOperadoraDePlano, GroupLayout.PREFERRED_SIZE, 14,
                                                                GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(lblTitularesDoPlano, GroupLayout.PREFERRED_SIZE, 14,
                                                                GroupLayout.PREFERRED_SIZE))).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblReembolsosDeTitulares, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE).addComponent(lbRtop, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblDependentesDeTitulares, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE).addComponent(lbDtop, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblReembolsosDeDependentes, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE).addComponent(lbRDtop, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE)).addGap(18)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblPrestadorDeServio, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lbPss, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblResponsveleisPorPagamentos, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE).addComponent(lbRpss, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblBeneficiriosDeServios, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE).addComponent(lbBrpss, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE)).addGap(18)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblRegistrosRejeitados, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE).addComponent(lbRejeitados, GroupLayout.PREFERRED_SIZE, 14,
                                                GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblErros, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lbErros, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(
                                gl_pnlResumo.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblAvisos, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lbAvisos, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlResumo.setLayout(gl_pnlResumo);

        panel_2.setLayout(gl_panel_2);

        // A visual designer gets the panels added straight to the page container under the names
        // "page1" and "page2". At run time they go through addPage, in the same order: file choice
        // first, summary second.
        if (Beans.isDesignTime())
        {
            getPages().add(panel_1, "page1");
            getPages().add(panel_2, "page2");
        }
        else
        {
            addPage(panel_1);
            addPage(panel_2);
        }

        // Modal and fixed in size, so abrir blocks its caller and the absolute layouts above are
        // never resized.
        setModal(true);
        setResizable(false);

        // This runs before the dispatcher is registered. Because of that, an ESC press is seen by
        // the dispatcher first and reaches this close handling only when the dispatcher returns
        // false.
        Utils.installEscapeCloseOperation(this);

        // Centers the dialog on the main frame, replacing the position given to setBounds.
        setLocationRelativeTo(Utils.getPrincipalFrame());

        manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        this.principalKeyDispatcher = new PrincipalKeyDispatcher();
        // A dispatcher on the current KeyboardFocusManager receives key events from every window
        // of the application until it is removed, not only from this dialog.
        manager.addKeyEventDispatcher(this.principalKeyDispatcher);
    }

    @Override
    public void setQtdeRtop(String value)
    {
        // Counterpart of getQtRtop, which reads this same label.
        lbRtop.setText(value);
    }

    /**
     * Inner class, so it can reach the dialog's fields and btnCancelarClick. Only ESC key presses
     * trigger any action; every other event falls through to false.
     */
    private class PrincipalKeyDispatcher implements KeyEventDispatcher
    {
        public boolean dispatchKeyEvent(KeyEvent e)
        {
            if (e.getID() == KeyEvent.KEY_PRESSED)
            {
                // Tecla ESC
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    // The cancel logic runs before the dispatcher removes itself, so the stop hook
                    // is asked on the first ESC even if that press goes on to close the dialog.
                    btnCancelarClick();
                    // The dispatcher removes itself on the first ESC press, so any later ESC
                    // reaches only the normal handlers. fechar and dispose also remove it.
                    manager.removeKeyEventDispatcher(AssistenteImportacaoDialog.this.principalKeyDispatcher);

                    // A true result consumes the event, so no other ESC handling runs during an
                    // import. A false result, outside an import, lets the press continue to the
                    // dialog's normal ESC close handling.
                    return AssistenteImportacaoDialog.this.entrouNaImportacao;
                }
            }
            // Soltou a tecla
            else if (e.getID() == KeyEvent.KEY_RELEASED)
            {
                // sem nenhuma acao
            }
            // Teclou uma tecla
            else if (e.getID() == KeyEvent.KEY_TYPED)
            {
                // sem nenhuma acao
            }

            // False lets the KeyboardFocusManager dispatch the event as usual.
            return false;
        }
    }

    /**
     * The controller sets this to mark whether an import is running. It only changes what the ESC
     * dispatcher returns, not whether the cancel logic runs.
     */
    public void setEntrouNaImportacao(boolean entrou)
    {
        entrouNaImportacao = entrou;
    }

    /**
     * Reads the flag kept by itemStateChanged. It reflects the radio choice even while the options
     * panel is hidden.
     */
    public boolean isRelatorioSomenteErros()
    {
        return mostrarSomenteErros;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only rdbtnErrosAvisos events count. For example, clicking "Somente erros" deselects
        // "Erros e avisos" through the group, and that DESELECTED event sets the flag to true.
        // Clicking "Erros e avisos" again fires SELECTED and sets it back to false.
        if (e.getSource() == rdbtnErrosAvisos)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                mostrarSomenteErros = false;
            }
            else
            {
                mostrarSomenteErros = true;
            }
        }
    }
}
