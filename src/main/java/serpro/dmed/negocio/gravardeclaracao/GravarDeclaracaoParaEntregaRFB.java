/*
 * Produces the declaration's delivery file. It works out an output folder and file name from the
 * open declaration, exports the declaration to a .DEC file, and optionally copies it to .TXT. It
 * then attaches a ReceitaNet envelope whose reserved area packs the declarant's main data. Three
 * Alfa fields (UF, recording unit and text-file flag) sit in an ordered map, so validation visits
 * them in a fixed order. Pendency checking, export and transmission go to helpers built in the
 * constructor around the same declaration. Outcomes are returned as booleans, with the user-facing
 * text left in msgErro.
 */
package serpro.dmed.negocio.gravardeclaracao;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.exportacao.Exportacao;
import serpro.dmed.negocio.exportacao.IExportacao;
import serpro.dmed.negocio.gravardeclaracao.validadores.ValidadorUfInvalido;
import serpro.dmed.negocio.gravardeclaracao.validadores.ValidadorUnidadeGravacao;
import serpro.dmed.negocio.pendencia.IVerificacaoPendencias;
import serpro.dmed.negocio.pendencia.VerificacaoPendencias;
import serpro.dmed.negocio.transmissao.ITransmitirDeclaracaoParaRFB;
import serpro.dmed.negocio.transmissao.TransmitirDeclaracaoParaRFB;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.receitanet.envelope.Envelope;
import serpro.receitanet.envelope.ExcecaoEnvelope;
import serpro.receitanet.envelope.GeradorEnvelope;

public class GravarDeclaracaoParaEntregaRFB extends ObjetoNegocio implements IGravarDeclaracaoParaEntregaRFB{
  
  /**
   * Declaration being recorded: either the one passed in or the one reopened through DmedBC when
   * none is given.
   */
  private IDmed dmed;
  private IVerificacaoPendencias verificaPendencias;
  private IExportacao exportacaoDmed;
  private ITransmitirDeclaracaoParaRFB transmitirDmedNegocio;
  private ActionListener notifGravacao;
  private Informacao uf;
  private Informacao unidadeGravacao;
  private Informacao geraArquivoTexto;
  /**
   * Holds the output path with or without the .DEC suffix, depending on the last call.
   * geraNomeArquivoDec stores it without the suffix, while gravaArquivoDeclaracao stores the
   * suffixed value it returns; salvarArquivoComoTxt relies on the suffixed form.
   */
  private String nomeArquivoDec;
  private boolean temPendencias;
  private int codErro;
  private String msgErro;    
  private String pathGravacao;
  private boolean isValido;
  private RetornosValidacoes retornosValidacoes;
  
  /**
   * Insertion order (UF, recording unit, text flag) is the order in which validar() checks the
   * fields and records their results.
   */
  private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();

  /**
   * The fields must exist before validators are added at the end, and the declaration must be
   * resolved before the helpers that wrap it are built.
   */
  public GravarDeclaracaoParaEntregaRFB(IDmed dmedParam) {


          this.retornosValidacoes=new RetornosValidacoes();

          this.instanciarAtributos();

          UtilsFile.setAppendToFileCounter(0);

          // A null argument clears DmedBC's open declaration and then asks it for one with the
          // ABRIR operation.
          if(dmedParam==null){
              DmedBC.setDmedAberta(null);
              this.dmed = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.ABRIR);
          }else{
              this.dmed=dmedParam;
          }

          this.verificaPendencias = new VerificacaoPendencias(this.dmed);
          this.exportacaoDmed = new Exportacao(this.dmed);
          this.transmitirDmedNegocio = new TransmitirDeclaracaoParaRFB();

          // Validators are attached only to UF and recording unit; the text-file flag has none
          // here.
          unidadeGravacao.addValidador(new ValidadorUnidadeGravacao((byte) 3));
          uf.addValidador(new ValidadorUfInvalido((byte) 3));

  }
  
  private void instanciarAtributos(){

          this.uf=new Alfa(this, IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UF.toString());

          this.unidadeGravacao=new Alfa(this, IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UNIDADEGRAVACAO.toString());

          this.geraArquivoTexto = new Alfa(this,IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_GERAARQUIVOTEXTO.toString());

          // Each key is recovered with valueOf from the field name built from the enum's toString,
          // so it only works while those constants print as their own names.
          this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.uf.getNomeCampo()), this.uf);
          this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.unidadeGravacao.getNomeCampo()), this.unidadeGravacao);
          this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.geraArquivoTexto.getNomeCampo()), this.geraArquivoTexto);
  }

  /**
   * Creates the folder if it is missing and returns the full .DEC path. Example: CNPJ
   * 12345678000199, original, normal situation gives
   * <folder>/12345678000199-Dmed-2024-<ano>-ORIGI-NORMAL.DEC.
   */
  private String geraNomeArquivoDec() {
      String tipoDecl;
      // Any indicator other than exactly "S" is treated as an original declaration.
      if ( this.dmed.getInRetificadora().toString().compareTo("S") == 0 ) {
          tipoDecl = "RETIF";
      }
      else {
          tipoDecl = "ORIGI";
      }

      String cDir = "";
      // The per-declarant subtree is built only when the chosen path equals the default folder
      // string exactly; any other path is used as given, made absolute.
      if ( this.pathGravacao.compareTo(UtilsFile.getDeclaracoesGravadasDir()) == 0 ) {
          cDir = this.pathGravacao
                  + "Dmed" + "2024" + File.separator
                  + this.dmed.getDeclarante().getNi().asString()  + File.separator
                  + this.dmed.getAnoCalendario().asString();
      }
      else {
          cDir = new File(this.pathGravacao).getAbsolutePath();
      }

      // Errors while checking or creating the folder are printed and not propagated, so a name is
      // still returned.
      try {
          if ( !UtilsFile.directoryExists(cDir) ) {
              if ( !UtilsFile.directoryCreate(cDir) ) {
                  // falha na criação do diretório é ignorada
              }
          }
      }
      catch ( Exception e ) {
          e.printStackTrace();
      }

      String situacao;
      // Any situation other than exactly "N" is labelled EXTINCAO.
      if ( this.dmed.getInSituacaoDecl().toString().compareTo("N") == 0 ) {
          situacao = "NORMAL";
      }
      else {
          situacao = "EXTINCAO";
      }

      this.nomeArquivoDec = cDir + File.separator
              + this.dmed.getDeclarante().getNi().asString() + '-'
              + "Dmed" + '-'
              + "2024"
              + "-" + this.dmed.getAnoCalendario().asString()
              + "-" + tipoDecl
              + "-" + situacao;

      return this.nomeArquivoDec + ".DEC";
  }

  /**
   * Derives the receipt name from the .DEC name. The extension is compared to "DEC" without its
   * dot, so ".../A.DEC" becomes ".../A.REC" by cutting four characters; any other ending just gets
   * ".REC" appended.
   */
  private String geraNomeArquivoRec() {
    
    String nome = this.geraNomeArquivoDec(); 
    
    
    if ( UtilsFile.extractFileExt(nome).compareTo(".DEC".substring(1)) == 0 )
      // se encontra .DEC, substitui por .REC
      nome = nome.substring(0, nome.length()
          - ".DEC".length())
          + ".REC";
    else
      nome += ".REC";
    
    return nome;
  }

  
  /**
   * Cuts the last three characters, so it needs nomeArquivoDec to hold the suffixed name:
   * ".../A.DEC" becomes ".../A.TXT". Any exception from the copy yields false.
   */
  private boolean salvarArquivoComoTxt() {

    // efetua uma cópia do arquivo gerado com extensão TXT

    String nomeTxt = this.nomeArquivoDec.substring(0,
        this.nomeArquivoDec.length() - 3)
        + "TXT";

    try {
      UtilsFile.copyFile(this.nomeArquivoDec, nomeTxt);
    }
    catch ( Exception e ) {
      return false;
    }
    return true;
  }

  /**
   * Concatenates the declarant data in a fixed order, each value with a target width and fill
   * character. The widths are 14, 150, 1, 4, 1, 8, 11, 12, 10, 10 and 1, adding up to 222. The
   * receipt number is trimmed first so that the fill applies to its digits only.
   */
  private String calculaAreaReservada() {
    String strArea = "";

    // Área reservada: contém os dados principais declarados na entrega da Dmed

    // NI declarante
    strArea = Utils.StrLeftReplicate(this.dmed.getDeclarante().getNi().asString(), '0', 14);

    // Nome do declarante
    strArea += Utils.StrRightReplicate(this.dmed.getDeclarante().getNome().asString(),
        ' ', 150);

    // indicador do declarante
    strArea += Utils.StrLeftReplicate(this.dmed.getInDeclarante().asString(), '0', 1);

    // Ano-calendário
    strArea += Utils.StrLeftReplicate(this.dmed.getAnoCalendario().asString(), '0', 4);

    // Situação da declaração
    strArea += Utils.StrLeftReplicate(this.dmed.getInSituacaoDecl().asString(), ' ', 1);
    
    // Data do evento
    strArea += Utils.StrLeftReplicate(this.dmed.getDataEvento()
            .getConteudoSemFormatacao(), '0', 8);    

    // cnpj da dmed responsavel
    strArea += Utils.StrLeftReplicate(this.dmed.getResponsavelCnpj().getNi().asString(),
        '0', 11);

    // preenchimento do número do recibo
    // caso seja dmed original - fica zeros
    strArea += Utils.StrLeftReplicate(this.dmed.getNrRecibo().asString().trim(), '0', 12);

    // quantidade de titulares informados na dmed
    strArea += Utils.StrLeftReplicate(
        String.valueOf(this.exportacaoDmed.getQuantidadeTitulares()), '0', 10);

    // quantidade de responsáveis pelo pagamento informados na dmed
    strArea += Utils.StrLeftReplicate(
        String.valueOf(this.exportacaoDmed.getQuantidadeRespPagamento()), '0', 10);

    // Indica se possui registro na ANS
    strArea += Utils.StrLeftReplicate(this.dmed.getInPossuiAns().asString(), ' ', 1);
    
    return strArea;  // vai para área reservada do RecNet

  }

  /**
   * Returns 0 whenever it finishes; any failure while hashing, reading or building the envelope
   * arrives as one of the declared exceptions instead.
   */
  private int gravaPacoteReceitaNet() throws NoSuchAlgorithmException, IOException, ExcecaoEnvelope {

    String strArea = calculaAreaReservada();

    GeradorEnvelope recnetEnv = new GeradorEnvelope();
    new Envelope();
    recnetEnv.setCertificavel(true);
    recnetEnv.setCompetencia(0, 0);

    // Retificadora ?
    if ( this.dmed.getInRetificadora().asString().compareTo("S") == 0 )
        recnetEnv.setRetificadora(1);
    else
        recnetEnv.setRetificadora(0);
    
    // nome do sistema
    recnetEnv.setSistema("Dmed".toUpperCase());                                                                

    recnetEnv.setCodigoTipoArquivo(Constantes.NUMFORMULARIO);
    recnetEnv.setExercicioPGD("2024");
    recnetEnv.setExercicioArquivo(this.dmed.getAnoCalendario().asString());
    recnetEnv.setCompetencia(0, 0);
    recnetEnv.setNome(this.dmed.getDeclarante().getNome().asString(),
        "Nome Empresarial");

    // Declarant type "1" is sent as cpf; every other value is sent as cnpj.
    if ( this.dmed.getDeclarante().getInTipo().asString().compareTo("1") == 0 )
      recnetEnv.setNI(this.dmed.getDeclarante().getNi().asString(), "cpf");
    else
      recnetEnv.setNI(this.dmed.getDeclarante().getNi().asString(), "cnpj");

    // getBytes() uses the platform default charset, so the byte length of the name field depends
    // on it for non-ASCII characters.
    recnetEnv.setAreaReservada(strArea.getBytes());

    recnetEnv.setVersaoPGD(Integer.parseInt("200"));

    // At most the first two characters of the UF: the console mode (Dmed --grava) gives none.
    recnetEnv.setUF(StringUtils.left(this.uf.asString(), 2));

    // Both checksums read the file whose name is recomputed by getNomeArquivoDec, so the export
    // must already be complete. Recomputing the name also resets nomeArquivoDec to its unsuffixed
    // form.
    recnetEnv.setHashArquivo(
        UtilsFile.getFileHashCheckSum(this.getNomeArquivoDec(), "MD5"));
    recnetEnv.setControleRFB(UtilsFile.checksumBufferedInputStream(this.getNomeArquivoDec()));

    File file = new File(this.getNomeArquivoDec());
    recnetEnv.anexarEnvelope(file);       

    return 0;

  }

  @Override
  public String getLocalGravacao() {
    // The default folder is stored on the first read, so later name generation compares against
    // it.
    if ( this.pathGravacao == null ) {
        this.setLocalGravacao(UtilsFile.getDeclaracoesGravadasDir());
    }
    return this.pathGravacao;
  }

  @Override
  public void setLocalGravacao(String value) {
    this.pathGravacao = value;
  }

  @Override
  public Informacao getArquivoTexto() {
    return this.geraArquivoTexto;
  }

  @Override
  public int getCodErro() {
    return this.codErro;
  }

  @Override
  public IDmed getDmedGravada() {
    return this.dmed;
  }

  @Override
  public String getMsgErro() {
    return this.msgErro;
  }

  /**
   * The name is recomputed on every call, which may create the folder and overwrites
   * nomeArquivoDec.
   */
  @Override
  public String getNomeArquivoDec() {
    return this.geraNomeArquivoDec();
  }

  @Override
  public String getNomeArquivoRec() {
    return this.geraNomeArquivoRec();
  }

  @Override
  public ActionListener getNotifGravacao() {
    return this.notifGravacao;
  }

  @Override
  public boolean getTemPendencia() {
    return false;
  }

  /**
   * Example: 5 holders and 3 payment responsibles give 5 + 3 + 2 = 10 records.
   */
  @Override
  public int getTotalRegistros() {
    // numero de registros = numero de titulares + numero de resp.pagto + 2
    return this.exportacaoDmed.getQuantidadeTitulares()
        + this.exportacaoDmed.getQuantidadeRespPagamento() + 2;
  }

  @Override
  public Informacao getUf() {
    return this.uf;
  }

  @Override
  public Informacao getUnidade() {
    return this.unidadeGravacao;
  }

  @Override
  public IVerificacaoPendencias getVerificacaoPendencias() {
    return this.verificaPendencias;
  }

  /**
   * Steps run in a fixed order: refuse CD/DVD targets, delete any previous file, export,
   * optionally copy to TXT, then build the envelope. Each failure sets msgErro and returns false,
   * while exceptions from the envelope step propagate.
   */
  @Override
  public boolean gravaArquivoDeclaracao() throws NoSuchAlgorithmException, IOException, ExcecaoEnvelope {

    boolean retorno = true;
    this.nomeArquivoDec = this.geraNomeArquivoDec();


    if ( UtilsFile.isCDROM(this.nomeArquivoDec) ) {
      retorno = false;
      this.msgErro = String.format("%s", "A declaração não pode ser gravada diretamente em CD/DVD. Informe outra unidade para gravação.");
    }
    else {
      // A previous file at the same path must be removed before exporting; if deletion throws,
      // nothing is exported.
      if ( UtilsFile.fileExists(this.nomeArquivoDec) ) {
        try {
          UtilsFile.deleteFile(this.nomeArquivoDec, true);
          retorno = true;
        }
        catch ( Exception e ) {
          retorno = false;
          this.msgErro = String.format("%s", "Verifique se: \n- existe espaço suficiente para gravação;\n- existe permissão de gravação na pasta selecionada; \n\n Ou escolha outro local.");
        }
      }

      if ( retorno ) {   // se não havia anterior ou se apagou a anterior...

          // Sets the JVM-wide line separator to CRLF before the export writes the file.
          System.setProperty("line.separator", "\r\n");

        // pede ao mecanismo de exportação do Declaração
        if ( this.exportacaoDmed.exportar(this.nomeArquivoDec, this.dmed) ) {
          // se for para criar arquivo txt adicionalmente
          if ( this.geraArquivoTexto.asString().compareTo("S") == 0 ) {
            if ( !this.salvarArquivoComoTxt() ) {
              try {
                UtilsFile.deleteFile(this.nomeArquivoDec);
                retorno = false;
                this.msgErro = String.format("%s", "Não foi possível gravar o arquivo no local desejado. Verifique se há espaço suficiente ou escolha outro local.");
              }
              catch ( Exception e ) {
                retorno = false;
                this.msgErro = String.format("%s", "Verifique se: \n- existe espaço suficiente para gravação;\n- existe permissão de gravação na pasta selecionada; \n\n Ou escolha outro local.");
              }
            }
            else {
              retorno = true;
            }
          }

          if ( retorno ) {
              // Switched back to "\n" only on this path, before the envelope is generated.
              System.setProperty("line.separator", "\n");

              int returncodeRecNet = this.gravaPacoteReceitaNet();

              if ( returncodeRecNet == 0 ) {
                  retorno = true;
                  // Clearing the flag after a successful recording lets the next recording start
                  // uncancelled.
                  if ( this.exportacaoDmed.isCancelado() )  // se cancelou, limpa flag
                      this.exportacaoDmed.setCancelar(false);
              }
              else {
                  retorno = false;
                  this.msgErro = String.format("Erro na comunicação com o ReceitaNet! Motivo: %s", Utils.tratarErroRecNet(returncodeRecNet));
              }
          }

        }
        else {

          // On a failed export the incomplete file is removed. The message then distinguishes a
          // user cancel, an unwritable folder chain (localProtegido) and any other failure.
          try {

            UtilsFile.deleteFile(this.nomeArquivoDec);

          }
          catch ( Exception e ) {
            // falha ao apagar o arquivo incompleto é ignorada
          }

          // se falhou a exportacao
          retorno = false;
          if ( this.exportacaoDmed.isCancelado() ) {
            msgErro = "A gravação da declaração foi cancelada.";
          }
          else {
            if ( this.localProtegido() ) {
                this.msgErro = String.format("Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.", "Não foi possível gravar o arquivo no local desejado. Verifique se há espaço suficiente ou escolha outro local.");
            }
            else {
                this.msgErro = String.format("%s", "Não foi possível gravar o arquivo no local desejado. Verifique se há espaço suficiente ou escolha outro local.");
            }
          }

        }

      }
      else
        // não apagou a anterior
        retorno = false;  // msgErro já foi definida na tentativa de apagar

    }

    return retorno;

  }

  @Override
  public void pararVerificacaoPendencias() {
    this.verificaPendencias.pararVerificacaoPendencias();
  }

  @Override
  public void setArquivoTexto(Informacao value) {
    this.geraArquivoTexto = value;
  }

  @Override
  public void setNotifGravacao(ActionListener value) {
    this.notifGravacao = value;
  }

  @Override
  public void setTemPendencia(boolean value) {
    this.temPendencias = value;
  }

  @Override
  public void setUf(Informacao value) {
    this.uf = value;
  }

  @Override
  public void setUnidade(Informacao value) {
    this.unidadeGravacao = value;
  }

  @Override
  public boolean isValido() {
    return this.isValido;
  }

  /**
   * The attribute must be one of the three map keys; any other value gives a null field to
   * isValido. Earlier results are cleared first.
   */
  @Override
  public void validar(IObjetoNegocio.EAtributos atributo) {
    this.isValido = true;
    this.retornosValidacoes.clear();

    if ( !this.isValido(this.atributos.get(atributo)) )
      this.isValido = false;

  }

  /**
   * The loop does not stop at the first failure, so every invalid field contributes its result.
   */
  @Override
  public void validar() {

    this.isValido = true;
    this.retornosValidacoes.clear();

    Set<IObjetoNegocio.EAtributos> set = this.atributos.keySet();
    Iterator<IObjetoNegocio.EAtributos> iterator = set.iterator();
    while ( iterator.hasNext() )
      if ( !this.isValido(this.atributos.get(iterator.next())) )
        this.isValido = false;

  }

  /**
   * Fails on errors and also on warnings. Only the most severe result is kept, and only when it is
   * a RetornoValidacaoDmed: it is tagged with the field's attribute so callers can locate the
   * field.
   */
  private boolean isValido(Informacao info) {

    RetornosValidacoes rv = info.validar();

    if ( !info.isValido() || RetornoValidacaoDmed.possuiAvisos(rv) ) {


      RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
      if ( r instanceof RetornoValidacaoDmed ) {
        ((RetornoValidacaoDmed) r).setIdAtributo(IObjetoNegocio.EAtributos.valueOf(info.getNomeCampo()));
        this.retornosValidacoes.add(r);
      }
      return false;
    }
    return true;
  }

  @Override
  public RetornosValidacoes getRetornoValidacoes() {
    return this.retornosValidacoes;
  }

  @Override
  public void verificarPendencias(boolean mostrarAvisos) {

    // Starts pessimistic: the flag is cleared only when the check completes and reports no
    // pendencies.
    this.temPendencias = true;

    if ( this.verificaPendencias.verificarPendencias(mostrarAvisos) ) {
      if ( !this.verificaPendencias.temPendencias() ) {
        this.temPendencias = false;
      }
    }

  }

  @Override
  public boolean transmitirDeclGravada(JFrame formHandle, boolean liberamodulotransmissao, boolean certificadoDigital) {

    // Error code and message are copied from the transmitter after every attempt, replacing any
    // message left by recording.
    boolean retornoOK = this.transmitirDmedNegocio.transmitirDeclGravada(formHandle, liberamodulotransmissao, certificadoDigital,this.getNomeArquivoDec());
    this.codErro = this.transmitirDmedNegocio.getCodigoErro();
    this.msgErro = this.transmitirDmedNegocio.getMsgErroAviso();
    
    return retornoOK;

  }


  @Override
  public void cancelar() {
    // The flag lives in the exporter; gravaArquivoDeclaracao reads it to choose the cancel message
    // and clears it after a successful recording.
    this.exportacaoDmed.setCancelar(true);
  }

  @Override
  public boolean isCancelado() {
    return this.exportacaoDmed.isCancelado();
  }

  // verifica se a pasta de gravação (e, se houver, as pastas até "Declaracoes Gravadas RFB") não permite escrita
  private boolean localProtegido() {
	  // Uses nomeArquivoDec as last stored and takes the folder before the final separator.
	  File file = new File(nomeArquivoDec);
	  int i = file.getAbsolutePath().lastIndexOf(File.separator);
	  String dir = ( i > -1 ) ? file.getAbsolutePath().substring(0, i) : file.getAbsolutePath();

	  Path path = new File(dir).toPath();
	  File arq = new File(dir);
	  boolean writable = arq.canWrite();

	  // Inside a default-folder tree, every ancestor up to the "Declaracoes Gravadas RFB" folder
	  // must also be writable. For example, .../Declaracoes Gravadas RFB/X/Y/Z checks Z, Y, X and
	  // that folder.
	  if ( dir.contains("Declaracoes Gravadas RFB") ) {
		  while ( !path.endsWith("Declaracoes Gravadas RFB") ) {
			  path = path.getParent();
			  arq = new File(path.toString());
			  writable = writable && arq.canWrite();
		  }
	  }

	  return !writable;
  }

  @Override
	public String validarArquivoGravado() {
	  // Checks the recorded file's start, end and line count against the recomputed .DEC name, and
	  // returns the error text collected by ArquivoGravado.
	  ArquivoGravado arquivoGravado = new ArquivoGravado(getNomeArquivoDec());

	  arquivoGravado.validaInicioDmed();
	  arquivoGravado.validaFimDmed();
	  arquivoGravado.validarQuantidadeLinhas();

	  return arquivoGravado.getErroGravacao();
	}
}
