/*
 * Feeds the management report to JasperReports one declaration at a time. The list of declarations
 * is read when the object is built. Each next call switches Hibernate to that declaration's
 * database and reads its dmed and filler records. It then derives display strings in setCampos and
 * gets totals through a method bound by reflection, whose inner class writes them into this
 * object's fields. getFieldValue serves those cached values, formatted amounts, or a few values
 * read live from the records that next has just loaded.
 */
package serpro.dmed.controlador.gerencial;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.util.ResultadoPesquisa;

public class GerencialDataSource implements JRDataSource {

	/**
	 * Position of the next entry in dmeds to load; once next returns true it already points one
	 * past the current record.
	 */
	private int indice;
	/**
	 * Field initializers run before the constructor, so building the object runs this query. Each
	 * entry supplies only the calendar year and declarant NI that next uses to select a database.
	 */
	private ArrayList<IDmed> dmeds = (ArrayList<IDmed>) new DmedMasterDAO().consultar(); 
	/**
	 * Current declaration and filler, replaced by every successful next; getFieldValue reads
	 * several fields straight from them.
	 */
	private IDmed dmed;
	private IResponsavelPreenchimento responsavel;
	private String tipoDeclarante;
	private String lblCnesAns1;
	private String cnesAns1;
	private String lblCnesAns2;
	private String cnesAns2;
	private String declaracao;
	private String situacaoEspecial;
	private String lblDtEvento;
	private String dtEvento;
	/**
	 * "S"/"N" flags derived from the declarant type in setCampos.
	 */
	private String exibirPrestador;
	private String exibirOperadora;
	/**
	 * The counts and amounts below are written only by ResultadoGerencial.gerencialTratador and
	 * hold the totals of the latest record loaded.
	 */
	private int qtdTitulares;
	private int qtdDependentes;
	private int qtdDependentesComCPF;
	private int qtdDependentesSemCPF;
	private int qtdReembolsos;
	private int qtdReembolsosPF;
	private int qtdReembolsosPJ;
	private int qtdReembolsados;
	private int qtdReembolsadosPF;
	private int qtdReembolsadosPJ;
	private int qtdResponsaveis;
	private int qtdComValor;
	private int qtdSemValor;
	private int qtdBeneficiarios;
	private double valorPagosTitular;
	private double valorPagosDependente;
	private double valorPagosDependenteComCPF;
	private double valorPagosDependenteSemCPF;
	private double valorReembolsadoACTitular;
	private double valorReembolsadoACDependente;
	private double valorReembolsadoACDependenteComCPF;
	private double valorReembolsadoACDependenteSemCPF;
	private double valorReembolsadoAATitular;
	private double valorReembolsadoAADependente;
	private double valorReembolsadoAADependenteComCPF;
	private double valorReembolsadoAADependenteSemCPF;
	private double valorResponsaveis;
	private double valorBeneficiarios;
	/**
	 * Grouped with exactly two decimals, so 1234.5 becomes 1,234.50 with the default locale's
	 * separators.
	 */
	NumberFormat nf = new DecimalFormat("#,###,##0.00");
	

	/**
	 * Setting indice to zero matches its default; the master list is already loaded by this point.
	 */
	public GerencialDataSource() {
		indice = 0;
	}

	/**
	 * Matches the field name against a chain of equals checks. Counts are returned as boxed ints
	 * and amounts as formatted strings, not numbers. Callers must get true from next first, since
	 * dmed and responsavel are null until then.
	 */
	public Object getFieldValue(JRField campo) throws JRException {
		String field = campo.getName();

		if (field.equals("exibirPrestador"))
			return this.exibirPrestador;
		if (field.equals("exibirOperadora"))
			return this.exibirOperadora;
		// Read live from the current dmed rather than cached in setCampos.
		if (field.equals("ni"))
			return dmed.getDeclarante().getNi().getConteudoFormatado();
		if (field.equals("lblCnesAns1"))
			return this.lblCnesAns1;
		if (field.equals("cnesAns1"))
			return this.cnesAns1;
		if (field.equals("lblCnesAns2"))
			return this.lblCnesAns2;
		if (field.equals("cnesAns2"))
			return this.cnesAns2;
		if( field.equals("nome") )
			return dmed.getDeclarante().getNome().asString();
		if( field.equals("tipoDeclarante") )
			return this.tipoDeclarante;
		if( field.equals("anoCalendario") )
			return dmed.getAnoCalendario().asString();
		if( field.equals("situacaoEspecial") )
			return this.situacaoEspecial;
		if( field.equals("lblDtEvento") )
			return this.lblDtEvento;
		if( field.equals("dtEvento") )
			return this.dtEvento;
		if( field.equals("declaracao") )
			return this.declaracao;
		if( field.equals("cpfResponsavelCNPJ"))
			return this.dmed.getResponsavelCnpj().getNi().getConteudoFormatado();
		// Comes from the filler record loaded in next, not from dmed.
		if( field.equals("cpfResponsavelPreenchimento"))
			return this.responsavel.getPessoa().getNi().getConteudoFormatado();
		if (field.equals("qtdResponsaveis"))
			return this.qtdResponsaveis;
		if (field.equals("qtdComValor"))
			return this.qtdComValor;
		if (field.equals("qtdSemValor"))
			return this.qtdSemValor;
		if (field.equals("qtdBeneficiarios"))
			return this.qtdBeneficiarios;		
		if (field.equals("vlResponsaveis"))
			return this.nf.format(valorResponsaveis);
		if (field.equals("vlBeneficiarios"))
			return this.nf.format(valorBeneficiarios);
		if (field.equals("qtdTitulares"))
			return this.qtdTitulares;
		if (field.equals("qtdDependentes"))
			return this.qtdDependentes;	
		if (field.equals("qtdDependentesComCPF"))
			return this.qtdDependentesComCPF;	
		if (field.equals("qtdDependentesSemCPF"))
			return this.qtdDependentesSemCPF;		
		if (field.equals("qtdReembolsos"))
			return this.qtdReembolsos;	
		if (field.equals("qtdReembolsosPF"))
			return this.qtdReembolsosPF;
		if (field.equals("qtdReembolsosPJ"))
			return this.qtdReembolsosPJ;
		if (field.equals("qtdReembolsados"))
			return this.qtdReembolsados;	
		if (field.equals("qtdReembolsadosPF"))
			return this.qtdReembolsadosPF;
		if (field.equals("qtdReembolsadosPJ"))
			return this.qtdReembolsadosPJ;
		if (field.equals("vlPagosTitular"))
			return this.nf.format(valorPagosTitular);
		if (field.equals("vlPagosDependente"))
			return this.nf.format(valorPagosDependente);
		if (field.equals("vlPagosDependenteComCPF"))
			return this.nf.format(valorPagosDependenteComCPF);	
		if (field.equals("vlPagosDependenteSemCPF"))
			return this.nf.format(valorPagosDependenteSemCPF);	
		if (field.equals("vlReembolsadoACDependente"))
			return this.nf.format(valorReembolsadoACDependente);
		if (field.equals("vlReembolsadoACTitular"))
			return this.nf.format(valorReembolsadoACTitular);
		if (field.equals("vlReembolsadoACDependenteComCPF"))
			return this.nf.format(valorReembolsadoACDependenteComCPF);
		if (field.equals("vlReembolsadoACDependenteSemCPF"))
			return this.nf.format(valorReembolsadoACDependenteSemCPF);
		if (field.equals("vlReembolsadoAADependente"))
			return this.nf.format(valorReembolsadoAADependente);
		if (field.equals("vlReembolsadoAATitular"))
			return this.nf.format(valorReembolsadoAATitular);
		if (field.equals("vlReembolsadoAADependenteComCPF"))
			return this.nf.format(valorReembolsadoAADependenteComCPF);
		if (field.equals("vlReembolsadoAADependenteSemCPF"))
			return this.nf.format(valorReembolsadoAADependenteSemCPF);
		// indice was already advanced in next, so this answers "S" while more entries follow. With
		// 3 entries, records 1 and 2 get "S" and record 3 sees indice 3 and gets "N".
		if( field.equals("quebrarPagina") ){
			if(indice<this.dmeds.size())
				return "S";
			return "N";
		}
		
						
		// Any name not listed here gets null rather than an error.
		return null;
	}

	/**
	 * Returns false once every entry has been used. For each entry, the order is fixed: select the
	 * database, load the records, derive the fields, then advance.
	 */
	public boolean next() throws JRException {
		if (indice < this.dmeds.size()) {
			try {
				// A failure here stops the report before the record is read.
				HibernateUtil.setEmfDmed(this.dmeds.get(indice).getAnoCalendario().asString(), this.dmeds.get(indice).getDeclarante().getNi().asString());
			} catch (Exception e) {
				throw new JRException(e);
			}
			// Neither query takes a key, so both must run after setEmfDmed has selected the
			// current entry's database.
			dmed = new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR).consultar();
			responsavel = new ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao.CRIAR).consultar();
			setCampos();
			// Advanced only after the fields are set, and skipped entirely if the database switch
			// throws.
			indice++;
			return true;
		}
		return false;
	}

	/**
	 * Chooses the labels from inDeclarante: "2" is an operator with ANS, "1" is a provider with
	 * CNES, and any other value shows both, CNES first and ANS second. A blank code gives an empty
	 * string, so the report shows no number.
	 */
	private void setCampos(){
		if (dmed.getInDeclarante().asString().equals("2")) {
			this.exibirOperadora = "S";
			this.exibirPrestador = "N";
			this.tipoDeclarante = "Operadora de plano de assistência à saúde";
			this.lblCnesAns1 = "ANS: ";
			// A non-blank ANS must have at least 6 characters: "123456" becomes "12345-6", and
			// characters after the sixth are dropped. Shorter values throw
			// StringIndexOutOfBoundsException.
			if( dmed.getNrRegistroAns().asString().trim().length()>0 )
				this.cnesAns1 = this.dmed.getNrRegistroAns().asString().substring(0, 5) + "-" + this.dmed.getNrRegistroAns().asString().substring(5, 6); 
			else
				this.cnesAns1 = "";
			this.lblCnesAns2 = "";
			this.cnesAns2 = "";
		} else if (dmed.getInDeclarante().asString().equals("1")) {
			this.exibirOperadora = "N";
			this.exibirPrestador = "S";
			this.tipoDeclarante = "Prestador de serviço de saúde";
			this.lblCnesAns1 = "CNES: ";
			// A non-blank CNES must have at least 7 characters: "1234567" becomes "123456-7", and
			// characters after the seventh are dropped.
			if( dmed.getCdCnes().asString().trim().length()>0 )
				this.cnesAns1 = this.dmed.getCdCnes().asString().substring(0, 6) + "-" + this.dmed.getCdCnes().asString().substring(6, 7);
			else
				this.cnesAns1 = "";
			this.lblCnesAns2 = "";
			this.cnesAns2 = "";			
		} else {
			this.exibirOperadora = "S";
			this.exibirPrestador = "S";
			this.tipoDeclarante = "Operadora de plano de assistência à saúde e prestador de serviço de saúde";
			this.lblCnesAns1 = "CNES: ";
			if( dmed.getCdCnes().asString().trim().length()>0 )
				this.cnesAns1 = this.dmed.getCdCnes().asString().substring(0, 6) + "-" + this.dmed.getCdCnes().asString().substring(6, 7);
			else
				this.cnesAns1 = "";
			this.lblCnesAns2 = "ANS: ";
			if( dmed.getNrRegistroAns().asString().trim().length()>0 )
				this.cnesAns2 = this.dmed.getNrRegistroAns().asString().substring(0, 5) + "-" + this.dmed.getNrRegistroAns().asString().substring(5, 6);
			else
				this.cnesAns2 = "";
		}
		
		// Only "S" counts as a correction; any other value reads as the original.
		if( dmed.getInRetificadora().asString().equals("S") )
			this.declaracao = "Retificadora";
		else
			this.declaracao = "Original";
			
		// The event date and its label are filled only for a special situation; otherwise both
		// stay empty, so the label shows nothing.
		if( dmed.getInSituacaoDecl().asString().equals("S") ){
			this.situacaoEspecial = "Sim";
			this.lblDtEvento = "Data do evento:"; 
			// Uses the unformatted content, which formatarDataEvento expects as YYYYMMDD.
			this.dtEvento = formatarDataEvento(dmed.getDataEvento().getConteudoSemFormatacao());
		}else{
			this.situacaoEspecial = "Não";
			this.lblDtEvento = ""; 
			this.dtEvento = "";
		}		
		
		// Runs last, while the current entry's database is still selected by next.
		gerencial();
	}
	
	/**
	 * Reorders YYYYMMDD into DD/MM/YYYY. Null or empty input gives an empty string, and a
	 * non-empty value shorter than 8 characters throws.
	 */
	private String formatarDataEvento(String dataEvento){
		String data = "";
		if( dataEvento!=null && dataEvento.length()>0 )
			data = dataEvento.substring(6, 8) + "/" + dataEvento.substring(4, 6) + "/" + dataEvento.substring(0, 4);
		return data;
	}
	
	/**
	 * Monta o objeto ResultadoGerencial.
	 */
	private void gerencial(){
		Method gerencialTratador;
		String metodo = "gerencialTratador";
		// The inner class instance writes into this data source, so the totals arrive only through
		// its gerencialTratador and not through a return value.
		ResultadoPesquisa resultadoTratador = new ResultadoGerencial();
		try {
			// The parameter list must match gerencialTratador exactly: 14 ints, then 14 doubles. A
			// mismatch throws NoSuchMethodException, which stops the report instead of leaving
			// the previous record's totals in the fields.
			gerencialTratador = resultadoTratador.getClass().getMethod(metodo, int.class, int.class, int.class, int.class, 
					int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class,
					double.class, double.class, double.class, double.class,
					double.class, double.class, double.class, double.class,
					double.class, double.class, double.class, double.class,
					double.class, double.class);
			resultadoTratador.SetMetodo(gerencialTratador);
			// The DAO receives the result object with the bound method.
			new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR).Gerencial(resultadoTratador);
		} catch (SecurityException e) {
			// Each reflective failure is rethrown unchecked, so it leaves next as a
			// RuntimeException instead of a JRException.
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * Define o resultado da consulta.
	 */
	public class ResultadoGerencial extends ResultadoPesquisa {
		/**
		 * Copies each argument into the outer field of the same meaning, since a non-static inner
		 * class writes to the data source that created it. The parameter order must match the
		 * getMethod lookup in gerencial. The values stay until the next call overwrites them.
		 */
		@Override
		public void gerencialTratador(int qtdTitulares, int qtdDependentes, int qtdDependentesComCPF, int qtdDependentesSemCPF,
								      int qtdReembolsos, int qtdReembolsosPF, int qtdReembolsosPJ, int qtdReembolsados, 
								      int qtdReembolsadosPF, int qtdReembolsadosPJ,
								      int qtdResponsaveis, int qtdComValor, int qtdSemValor, int qtdBeneficiarios, 
								      double valorPagoTitular, double valorPagoDependente, double valorPagoDependenteComCPF, double valorPagoDependenteSemCPF,
								      double valorReembolsadoACTitular, double valorReembolsadoACDependente, double valorReembolsadoACDependenteComCPF, double valorReembolsadoACDependenteSemCPF,
								      double valorReembolsadoAATitular, double valorReembolsadoAADependente, double valorReembolsadoAADependenteComCPF, double valorReembolsadoAADependenteSemCPF,
								      double valorResponsaveis, double valorBeneficiarios){
			GerencialDataSource.this.qtdResponsaveis = qtdResponsaveis;
			GerencialDataSource.this.qtdComValor = qtdComValor;
			GerencialDataSource.this.qtdSemValor = qtdSemValor;
			GerencialDataSource.this.qtdBeneficiarios = qtdBeneficiarios;
			GerencialDataSource.this.valorResponsaveis = valorResponsaveis;
			GerencialDataSource.this.valorBeneficiarios = valorBeneficiarios;
			
			GerencialDataSource.this.qtdTitulares = qtdTitulares;
			GerencialDataSource.this.qtdDependentes = qtdDependentes;
			GerencialDataSource.this.qtdDependentesComCPF = qtdDependentesComCPF;
			GerencialDataSource.this.qtdDependentesSemCPF = qtdDependentesSemCPF;
			GerencialDataSource.this.qtdReembolsos = qtdReembolsos;
			GerencialDataSource.this.qtdReembolsosPF = qtdReembolsosPF;
			GerencialDataSource.this.qtdReembolsosPJ = qtdReembolsosPJ;
			GerencialDataSource.this.qtdReembolsados = qtdReembolsados;
			GerencialDataSource.this.qtdReembolsadosPF = qtdReembolsadosPF;
			GerencialDataSource.this.qtdReembolsadosPJ = qtdReembolsadosPJ;
			// The parameter names say valorPago, while the fields say valorPagos.
			GerencialDataSource.this.valorPagosTitular = valorPagoTitular;
			GerencialDataSource.this.valorPagosDependente = valorPagoDependente;
			GerencialDataSource.this.valorPagosDependenteComCPF = valorPagoDependenteComCPF;
			GerencialDataSource.this.valorPagosDependenteSemCPF = valorPagoDependenteSemCPF;
			GerencialDataSource.this.valorReembolsadoACDependente = valorReembolsadoACDependente;
			GerencialDataSource.this.valorReembolsadoACTitular = valorReembolsadoACTitular;
			GerencialDataSource.this.valorReembolsadoACDependenteComCPF = valorReembolsadoACDependenteComCPF;
			GerencialDataSource.this.valorReembolsadoACDependenteSemCPF = valorReembolsadoACDependenteSemCPF;
			GerencialDataSource.this.valorReembolsadoAADependente = valorReembolsadoAADependente;
			GerencialDataSource.this.valorReembolsadoAATitular = valorReembolsadoAATitular;
			GerencialDataSource.this.valorReembolsadoAADependenteComCPF = valorReembolsadoAADependenteComCPF;
			GerencialDataSource.this.valorReembolsadoAADependenteSemCPF = valorReembolsadoAADependenteSemCPF;
		}
	}	
}
