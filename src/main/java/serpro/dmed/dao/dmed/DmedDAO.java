/*
 * Maps the single DMED header record between its JPA entity and the business object. It also reads
 * and writes the pipe-delimited text lines Dmed, DECPJ, OPPAS, PSS and FIMDmed that frame an
 * exported declaration. Saving goes through salvar, which converts the business object and passes
 * it to the inherited update, while consultar reads the one stored row back and converts it.
 * loadFromString splits a line and offers it to each line loader in turn until one accepts it;
 * DECPJ parsing depends on the reference year stored by the Dmed line, so that line must be loaded
 * first. Gerencial gathers counts and totals from the sibling DAOs and hands them, in a fixed
 * order, to a result handler.
 */
package serpro.dmed.dao.dmed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.DmedFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.ResultadoPesquisa;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsData;

public class DmedDAO extends JPACrud<DmedDominio, Integer>  implements IDmedDAO {
	
	private static final long serialVersionUID = -546596146837198285L;
	
	/**
	 * Construction mode passed to DmedFactory when building business objects and to every sibling
	 * DAO created in Gerencial, so all objects built through this DAO share the same mode.
	 */
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;

	public DmedDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor) {
		super();
		this.tipoConstrutor = tipoConstrutor;
	}

	@Override
	public void inserir(IDmed dmed) {
		// All three public write methods delegate to salvar, so insert, update and NI update
		// behave identically.
		salvar(dmed);
	}

	@Override
	public void atualizar(IDmed dmed) {
		salvar(dmed);
	}	
		
	@Override
	public void atualizarNIDmed(IDmed dmed) {
		salvar(dmed);
	}
	
	public void salvar(IDmed dmed) {
		// Writes only when a business object is given and HibernateUtil reports a connection to
		// the declarant database for this NI and calendar year; otherwise the call returns without
		// doing anything and tells the caller nothing. The short-circuit keeps the declarant
		// lookups from running on null.
		if ((dmed != null) && 
			HibernateUtil.isConectadoBancoDeclarante(dmed.getDeclarante().getNi().asString(), 
													 dmed.getAnoCalendario().asString())) {
										
			// The converted entity always carries id 1, so every save targets that same record.
			DmedDominio dmedDominio = converterEntidadeNegocioParaDominio(dmed);					
			super.update(dmedDominio);
		}
	}

	@Override
	public IDmed consultar() {
		// Returns null when the table has no row, because obterDmed turns NoResultException into
		// null.
		DmedDominio dmedDominio = obterDmed();
		
		if (dmedDominio != null) {
			return converterEntidadeDominioParaNegocio(dmedDominio);
		}
		
		return null;
	}

	@Override
	public IDmed converterEntidadeDominioParaNegocio(DmedDominio dmedDominio) {
		
		// A fresh business object is built in the mode given at construction, and every field
		// below is copied from the entity as text.
		IDmed dmedNegocio = (IDmed) new DmedFactory().getInstancia(tipoConstrutor);
		
		dmedNegocio.getId().setConteudo(dmedDominio.getId());
		dmedNegocio.getDeclarante().getInTipo().setConteudo(dmedDominio.getInPfPj());
		dmedNegocio.getDeclarante().getNi().setConteudo(dmedDominio.getNiDeclarante());
		dmedNegocio.getDeclarante().getNome().setConteudo(dmedDominio.getNomeDeclarante());
		dmedNegocio.getAnoCalendario().setConteudo(dmedDominio.getAnoCalendario());
		dmedNegocio.getInRetificadora().setConteudo(dmedDominio.getInRetificadora());
		dmedNegocio.getNrRecibo().setConteudo(dmedDominio.getNrRecibo());
		dmedNegocio.getInDeclarante().setConteudo(dmedDominio.getTipoDeclarante());
		dmedNegocio.getResponsavelCnpj().getNi().setConteudo(dmedDominio.getCpfResponsavel());
		dmedNegocio.getInSituacaoDecl().setConteudo(dmedDominio.getInSituacao());
		
		// The event date is copied only when non-empty, keeping both the display form produced by
		// UtilsData and the raw form that converterEntidadeNegocioParaDominio writes back to the
		// entity.
		if (!dmedDominio.getDataEvento().isEmpty()) {
			dmedNegocio.getDataEvento().setConteudo(UtilsData.desinverterDataEFormatar(dmedDominio.getDataEvento()));
			dmedNegocio.getDataEvento().setConteudoSemFormatacao(dmedDominio.getDataEvento());
		}
		
		dmedNegocio.getNrRegistroAns().setConteudo(dmedDominio.getNrRegistroAns());
		dmedNegocio.getCdCnes().setConteudo(dmedDominio.getCdCnes());
		// The reference year has no column in the entity, so on read it is always set to this
		// fixed literal rather than to a stored value.
		dmedNegocio.getAnoReferencia().setConteudo("2024");
		dmedNegocio.getInPossuiAns().setConteudo(dmedDominio.getInPossuiAns());
		
		return dmedNegocio;
	}

	@Override
	public DmedDominio converterEntidadeNegocioParaDominio(IDmed dmedNegocio) {
	
		// Reverse of the conversion above, except that the reference year and the layout structure
		// indicator are not stored and the id is fixed.
		DmedDominio dmedDominio = new DmedDominio();
		
		dmedDominio.setId(1);
		dmedDominio.setInPfPj(dmedNegocio.getDeclarante().getInTipo().asString());
		dmedDominio.setNiDeclarante(dmedNegocio.getDeclarante().getNi().asString());
		dmedDominio.setNomeDeclarante(dmedNegocio.getDeclarante().getNome().asString());
		dmedDominio.setAnoCalendario(dmedNegocio.getAnoCalendario().asString());
		dmedDominio.setInRetificadora(dmedNegocio.getInRetificadora().asString());
		dmedDominio.setNrRecibo(dmedNegocio.getNrRecibo().asString());
		dmedDominio.setTipoDeclarante(dmedNegocio.getInDeclarante().asString());
		dmedDominio.setCpfResponsavel(dmedNegocio.getResponsavelCnpj().getNi().asString());
		dmedDominio.setInSituacao(dmedNegocio.getInSituacaoDecl().asString());
		// The raw, unformatted event date is stored, matching what the read side copies into
		// setConteudoSemFormatacao.
		dmedDominio.setDataEvento(dmedNegocio.getDataEvento().getConteudoSemFormatacao());
		dmedDominio.setNrRegistroAns(dmedNegocio.getNrRegistroAns().asString());
		dmedDominio.setCdCnes(dmedNegocio.getCdCnes().asString());
		dmedDominio.setInPossuiAns(dmedNegocio.getInPossuiAns().asString());

		return dmedDominio;
	}

	@Override
	public DmedDominio obterDmed() {
		// Selects every row of the entity with no filter; getSingleResult expects exactly one, and
		// JPA throws NonUniqueResultException for more than one, which is not caught here.
		TypedQuery<DmedDominio> query = getEntityManager().createQuery("SELECT d FROM DmedDominio d", DmedDominio.class);
		
		try {
			return query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public void Gerencial(ResultadoPesquisa resultadoTratador) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		ResponsavelPagamentoDAO responsavelPagamentoDAO = new ResponsavelPagamentoDAO(this.tipoConstrutor);
		BeneficiarioDAO beneficiarioDAO = new BeneficiarioDAO(this.tipoConstrutor);
		TitularPlanoDAO titularPlanoDAO = new TitularPlanoDAO(this.tipoConstrutor);
		DependenteDAO dependenteDAO = new DependenteDAO(this.tipoConstrutor);
		ReembolsoDependenteDAO reembolsoDependenteDAO = new ReembolsoDependenteDAO(this.tipoConstrutor);
		ReembolsoTitularDAO reembolsoTitularDAO = new ReembolsoTitularDAO(this.tipoConstrutor);
	
	    // Derived counts are complements of a total: with 10 responsible payers of which 7 have a
	    // value, quantidadeResponsaveisSemValor is 3. The same subtraction gives dependents with
	    // CPF.
	    int quantidadeResponsaveis = responsavelPagamentoDAO.obterQuantidadeResponsaveis();
	    int quantidadeResponsaveisComValor = responsavelPagamentoDAO.obterQuantidadeResponsaveisComValor();
	    int quantidadeResponsaveisSemValor = quantidadeResponsaveis - quantidadeResponsaveisComValor;
		int quantidadeBeneficiarios = beneficiarioDAO.obterQuantidadeBeneficiarios();
		double valorAnualBeneficiarios = beneficiarioDAO.obterValorAnualBeneficiarios();
		double valorAnualResponsaveis = responsavelPagamentoDAO.obterValorAnualResponsaveis();
	    int quantidadeTitulares = titularPlanoDAO.obterQuantidadeTitulares();
	    double valorAnualPagoTitulares = titularPlanoDAO.obterValorAnualPagoTitulares();
	    int quantidadeDependentes = dependenteDAO.obterQuantidadeDependentes();
	    int quantidadeDependentesSemCpf = dependenteDAO.obterQuantidadeDependentesSemCpfInformado();
	    int quantidadeDependentesComCpf = quantidadeDependentes - quantidadeDependentesSemCpf;
	    int quantidadeReembolsosTitulares = reembolsoTitularDAO.obterQuantidadeReembolsosTitulares();
	    int quantidadeReembolsosDependentes = reembolsoDependenteDAO.obterQuantidadeReembolsosDependentes();
	    int quantidadeReembolsos = quantidadeReembolsosTitulares + quantidadeReembolsosDependentes;
	    int quantidadeReembolsosTitularesPrestadoresPF = reembolsoTitularDAO.obterQuantidadeReembolsosTitularesPrestadoresPF();
	    int quantidadeReembolsosDependentesPrestadoresPF = reembolsoDependenteDAO.obterQuantidadeReembolsosDependentesPrestadoresPF();
	    int quantidadeReembolsosPrestadoresPF = quantidadeReembolsosTitularesPrestadoresPF + quantidadeReembolsosDependentesPrestadoresPF;
	    // Every reimbursement not made to a PF provider counts as PJ: 40 reimbursements with 25 to
	    // PF providers give 15 PJ.
	    int quantidadeReembolsosPrestadoresPJ = quantidadeReembolsos - quantidadeReembolsosPrestadoresPF;
	    // Distinct provider counts come from separate queries for holders and dependents and are
	    // then added together.
	    int quantidadeNiReembolsadosPF = reembolsoTitularDAO.obterQuantidadeReembolsosTitularesPrestadoresPFDistintos() + reembolsoDependenteDAO.obterQuantidadeReembolsosDependentesPrestadoresPFDistintos();
	    int quantidadeNiReembolsadosPJ = reembolsoTitularDAO.obterQuantidadeReembolsosTitularesPrestadoresPJDistintos() + reembolsoDependenteDAO.obterQuantidadeReembolsosDependentesPrestadoresPJDistintos();
	    int quantidadeNiReembolsados = quantidadeNiReembolsadosPF + quantidadeNiReembolsadosPJ;
	    double valorReembolsadoTitularesAnoCalendario = reembolsoTitularDAO.obterValorReembolsadoTitularesAnoCalendario();
	    double valorReembolsadoDependentesAnoCalendario = reembolsoDependenteDAO.obterValorReembolsadoDependentesAnoCalendario();
	    double valorReembolsadoTitularesAnosAnteriores = reembolsoTitularDAO.obterValorReembolsadoTitularesAnosAnteriores();
	    double valorReembolsadoDependentesAnosAnteriores = reembolsoDependenteDAO.obterValorReembolsadoDependentesAnosAnteriores();
	    double valorReembolsadoDependentesSemCpfAnosAnteriores = reembolsoDependenteDAO.obterValorReembolsadoDependentesSemCpfAnosAnteriores();
	    double valorReembolsadoDependentesSemCpfAnoCalendario = reembolsoDependenteDAO.obterValorReembolsadoDependentesSemCpfAnoCalendario();
	    // Amounts with CPF are found by subtracting the without-CPF amount from the total, both
	    // still in cents.
	    double valorReembolsadoDependentesComCpfAnoCalendario = valorReembolsadoDependentesAnoCalendario - valorReembolsadoDependentesSemCpfAnoCalendario;
	    double valorReembolsadoDependentesComCpfAnosAnteriores = valorReembolsadoDependentesAnosAnteriores - valorReembolsadoDependentesSemCpfAnosAnteriores;
	    double valorAnualPagoDependentes = dependenteDAO.obterValorAnualPagoDependentes();
	    double valorAnualPagoDependentesSemCpf = dependenteDAO.obterValorAnualPagoDependentesSemCpf();
	    double valorAnualPagoDependentesComCpf = valorAnualPagoDependentes - valorAnualPagoDependentesSemCpf;
	
	    // The handler receives values by position: 14 integer counts followed by 14 amounts
	    // divided by 100, so 12345 cents becomes 123.45, including the last two, which carry no
	    // comment. Reordering or inserting entries changes what the handler reads at each index.
	    resultadoTratador.SetArgs(new Object[] {
	        quantidadeTitulares,
	        quantidadeDependentes,
	        quantidadeDependentesComCpf,
	        quantidadeDependentesSemCpf,
	        quantidadeReembolsos,
	        quantidadeReembolsosPrestadoresPF,
	        quantidadeReembolsosPrestadoresPJ,
	        quantidadeNiReembolsados,
	        quantidadeNiReembolsadosPF,
	        quantidadeNiReembolsadosPJ,
	        quantidadeResponsaveis,
	        quantidadeResponsaveisComValor,
	        quantidadeResponsaveisSemValor,
	        quantidadeBeneficiarios,	        
	        valorAnualPagoTitulares / 100.0,    // convertendo de centavos para reais
	        valorAnualPagoDependentes / 100.0,  // convertendo de centavos para reais
	        valorAnualPagoDependentesComCpf / 100.0,    // convertendo de centavos para reais
	        valorAnualPagoDependentesSemCpf / 100.0,    // convertendo de centavos para reais
	        valorReembolsadoTitularesAnoCalendario / 100.0,    // convertendo de centavos para reais
	        valorReembolsadoDependentesAnoCalendario / 100.0,  // convertendo de centavos para reais
	        valorReembolsadoDependentesComCpfAnoCalendario / 100.0,  // convertendo de centavos para reais
	        valorReembolsadoDependentesSemCpfAnoCalendario / 100.0,  // convertendo de centavos para reais
	        valorReembolsadoTitularesAnosAnteriores / 100.0,    // convertendo de centavos para reais
	        valorReembolsadoDependentesAnosAnteriores / 100.0,  // convertendo de centavos para reais
	        valorReembolsadoDependentesComCpfAnosAnteriores / 100.0,  // convertendo de centavos para reais
	        valorReembolsadoDependentesSemCpfAnosAnteriores / 100.0,  // convertendo de centavos para reais
	        valorAnualResponsaveis / 100.0,
	        valorAnualBeneficiarios / 100.0
	    });

		// execute runs only after SetArgs, so the handler sees the full argument array.
		resultadoTratador.execute();	
	}
		
	/**
	 * Builds the header line with a trailing empty field: reference year A, calendar year C,
	 * retificadora T and receipt R give Dmed|A|C|T|R||, which splits into the seven fields
	 * loadLinhaDmed requires. A null object yields an empty string.
	 */
	private String GeraLinhaDmed(IDmed dmed){		
		StringBuffer linhatxt = new StringBuffer();
		
		if ( dmed != null ) {
			linhatxt = linhatxt.append("Dmed|");
			linhatxt = linhatxt.append(dmed.getAnoReferencia().asString() + "|");
			linhatxt = linhatxt.append(dmed.getAnoCalendario().asString() + "|");
			linhatxt = linhatxt.append(dmed.getInRetificadora().asString() + "|");
			linhatxt = linhatxt.append(dmed.getNrRecibo().asString().trim() + "|");
			linhatxt = linhatxt.append("|");
		} 
		
		return linhatxt.toString();
	}

	/**
	 * Produces the current DECPJ layout: the tag, seven declarant fields, the event date and the
	 * ANS flag, each followed by a pipe. Splitting with limit -1 yields the 11 fields
	 * loadLinhaDeclarantePJ expects for reference years from 2021 on.
	 */
	private String GeraLinhaDeclarantePJ(IDmed dmed){
		StringBuffer linhatxt = new StringBuffer();
		
		if ( dmed != null ) {
			linhatxt = linhatxt.append("DECPJ|");
			linhatxt = linhatxt.append(dmed.getDeclarante().getNi().asString() + "|");
			linhatxt = linhatxt.append(dmed.getDeclarante().getNome().asString() + "|");
			linhatxt = linhatxt.append(dmed.getInDeclarante().asString() + "|");
			linhatxt = linhatxt.append(dmed.getNrRegistroAns().asString() + "|");
			linhatxt = linhatxt.append(dmed.getCdCnes().asString() + "|");
			linhatxt = linhatxt.append(dmed.getResponsavelCnpj().getNi().asString() + "|");
			linhatxt = linhatxt.append(dmed.getInSituacaoDecl().asString() + "|");
						
			// The formatted date is read by position as day/month/year and rewritten year first:
			// 15/03/2023 becomes 20230315, the eight-character form the loader converts back.
			if (dmed.getDataEvento().isVazio() == false) {
				linhatxt.append(dmed.getDataEvento().getConteudoFormatado().substring(6,10) + dmed.getDataEvento().getConteudoFormatado().substring(3,5)+dmed.getDataEvento().getConteudoFormatado().substring(0,2) + "|");
			} else {
				linhatxt.append("|");
			}
			
			linhatxt = linhatxt.append(dmed.getInPossuiAns().asString() + "|");
		} 
		return linhatxt.toString();
	}
	
	/**
	 * The OPPAS, PSS and FIMDmed lines carry only their tag; OPPAS| splits into the tag and one
	 * empty field, which is the two-field size their loaders check.
	 */
	private String GeraLinhaOperadora(IDmed dmed) {
		StringBuffer linhatxt = new StringBuffer();
		
		if ( dmed != null ) {
			linhatxt = linhatxt.append("OPPAS|");
		} 
		return linhatxt.toString();
	}
	
	private String GeraLinhaPrestador(IDmed dmed) {
		StringBuffer linhatxt = new StringBuffer();
		
		if ( dmed != null ) {
			linhatxt = linhatxt.append("PSS|");
		} 
		return linhatxt.toString();
	}
	
	private String GeraLinhaFimDmed(IDmed dmed) {
		StringBuffer linhatxt = new StringBuffer();
		
		if ( dmed != null ) {
			linhatxt = linhatxt.append("FIMDmed|");
		} 
		return linhatxt.toString();
	}
	
	/**
	 * Accepts the line only when it has exactly seven fields and its first field equals Dmed,
	 * ignoring case and surrounding spaces. The sixth field fills the layout structure indicator
	 * and the seventh is ignored. The reference year stored here decides how the DECPJ line is
	 * parsed later.
	 */
	private boolean loadLinhaDmed(List<String> strings, IDmed dmed) {
		if (dmed == null) {
			return false;
		}
		//No Atual tem 7 Campos.
		//Essa regra é para validar e não confundir os 
		//Arquivos importados com o leiaute anterior!
		if ((strings != null) && (strings.size() != 7)) {
			return false;
		}
		if (strings != null && strings.get(0) != null && (strings.get(0).trim().toUpperCase().compareTo("Dmed".toUpperCase()) != 0)) {
			return false;
		}		
		
		dmed.getAnoReferencia().setConteudo(strings.get(1));
		dmed.getAnoCalendario().setConteudo(strings.get(2));
				
		dmed.getInRetificadora().setConteudo(strings.get(3));
		dmed.getNrRecibo().setConteudo(strings.get(4));
		dmed.getInEstruturaLeiaute().setConteudo(strings.get(5));
		return true;
	}	
	
	private boolean loadLinhaDeclarantePJ(List<String> strings, IDmed dmed){
		if (dmed == null) {
			return false;
		}
		
		boolean layoutAnterior2021 = false;		
		
		try {
			// The reference year must already be numeric, normally set by a previously loaded Dmed
			// line; a non-numeric value rejects the line so that the next loader is tried.
			layoutAnterior2021 = Integer.parseInt(dmed.getAnoReferencia().asString()) < 2021;	
		} catch(NumberFormatException e) {
			//dmed.getAnoReferencia() pode conter algum campo não numerico.
			return false;
		}
		
		//No Anoterior de 2021 a Linha tem 10 campos.
		//No Atual tem 11 Campos.
		//Essa regra é para validar e não confundir os 
		//Arquivos importados com os 2.
		int tamanhoCamposDECPJ;
		
		if (layoutAnterior2021) {
			tamanhoCamposDECPJ = 10;
		} else {
			tamanhoCamposDECPJ = 11;
		}
		
		if ((strings != null) && (strings.size() != tamanhoCamposDECPJ)) {
			return false;
		}
		if (strings != null && strings.get(0) != null && (strings.get(0).trim().toUpperCase().compareTo("DECPJ".toUpperCase()) != 0)) {
			return false;
		}		
			
		// The declarant type is always set to 2 because only DECPJ lines reach this point; the
		// name passes through UtilitariosString.removerEspacos before being stored.
		dmed.getDeclarante().getInTipo().setConteudo("2"); //PJ
		dmed.getDeclarante().getNi().setConteudo(strings.get(1));
		dmed.getDeclarante().getNome().setConteudo(UtilitariosString.removerEspacos(strings.get(2)));
		
		dmed.getInDeclarante().setConteudo(strings.get(3));
		dmed.getNrRegistroAns().setConteudo(strings.get(4));
		dmed.getCdCnes().setConteudo(strings.get(5));
		dmed.getResponsavelCnpj().getNi().setConteudo(strings.get(6));
		dmed.getInSituacaoDecl().setConteudo(strings.get(7));
		
		
		// An eight-character date is read as year, month, day, so 20230315 is shown as 15/03/2023;
		// any other non-empty length is copied unchanged, and an empty field leaves the event date
		// as it was.
		if (!strings.get(8).isEmpty()) {				
			if (strings.get(8).length() == 8) {
				dmed.getDataEvento().setConteudo(strings.get(8).substring(6,8) + "/" + 
						 						 strings.get(8).substring(4,6) + "/" +
						 						 strings.get(8).substring(0,4));
				
				dmed.getDataEvento().setConteudoSemFormatacao(strings.get(8).substring(6,8) + 
															  strings.get(8).substring(4,6) + 														
															  strings.get(8).substring(0,4));
				
			} else {
				dmed.getDataEvento().setConteudo(strings.get(8));
				dmed.getDataEvento().setConteudoSemFormatacao(strings.get(8));
			}
			
			dmed.getDataEvento().setConteudoSemFormatacao(strings.get(8));
		}
		
		//No Anoterior de 2021 a Linha não possuia o campo "InPossuiAns"
		if (layoutAnterior2021 && (dmed.getInDeclarante().asString().equals("2") || dmed.getInDeclarante().asString().equals("3"))) {
			dmed.getInPossuiAns().setConteudo("S");
		} else {				
			dmed.getInPossuiAns().setConteudo(strings.get(9));
		}
				
		return true;
	}
	
	/**
	 * These three loaders only check the field count and the tag and copy nothing into the
	 * business object, so a true result only confirms that the line was recognized.
	 */
	private boolean loadLinhaOperadora(List<String> strings, IDmed dmed) {
		if (dmed == null) {
			return false;
		}
		
		if ((strings != null) && (strings.size() != 2)) {
			return false;
		}
		if (strings != null && strings.get(0) != null && (strings.get(0).trim().toUpperCase().compareTo("OPPAS".toUpperCase()) != 0)) {
			return false;
		}		
		
		return true;
	}
	
	private boolean loadLinhaPrestador(List<String> strings, IDmed dmed) {
		if (dmed == null) {
			return false;
		}
		
		if ((strings != null) && (strings.size() != 2)) {
			return false;
		}
		if (strings != null && strings.get(0) != null && (strings.get(0).trim().toUpperCase().compareTo("PSS".toUpperCase()) != 0)) {
			return false;
		}		
		
		return true;
	}
	
	private boolean loadLinhaFimDmed(List<String> strings, IDmed dmed) {
		if (dmed == null) {
			return false;
		}
		
		if ((strings != null) && (strings.size() != 2)) {
			return false;
		}
		if (strings != null && strings.get(0) != null && (strings.get(0).trim().toUpperCase().compareTo("FIMDmed".toUpperCase()) != 0)) {
			return false;
		}		
		
		return true;
	}
	
	/**
	 * Each save helper appends one generated line to the given list and returns true; a null
	 * business object returns false and nothing is generated.
	 */
	private boolean saveLinhaDmed(IDmed dmed, List<String> strings) {
		if (dmed == null) {
			return false;
		}
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(GeraLinhaDmed(dmed));
		return true;
	}
	
	private boolean saveLinhaDeclarantePJ(IDmed dmed, List<String> strings) {
		if (dmed == null) {
			return false;
		}
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(GeraLinhaDeclarantePJ(dmed));
		return true;
	}
	
	private boolean saveLinhaOperadora(IDmed dmed, List<String> strings) {
		if (dmed == null) {
			return false;
		}
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(GeraLinhaOperadora(dmed));
		return true;
	}
	
	private boolean saveLinhaPrestador(IDmed dmed, List<String> strings) {
		if (dmed == null) {
			return false;
		}
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(GeraLinhaPrestador(dmed));
		return true;
	}
	
	private boolean saveLinhaFimDmed(IDmed dmed, List<String> strings) {
		if (dmed == null) {
			return false;
		}
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(GeraLinhaFimDmed(dmed));
		return true;
	}
	
	
	@Override
	public boolean loadFromString(String linhaTxt, IDmed dmed) {
		if ((linhaTxt != null) && (dmed != null)) {
			// The limit -1 keeps trailing empty fields, which every loader counts; without it
			// Dmed|A|C|T|R|| would lose its last two fields and fail the seven-field check.
			List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt.split("\\|", -1)));
			return loadFromString(lista, dmed);	
		}
		return true;
	}
	
	@Override
	public boolean loadFromString(List<String> linhaTxt, IDmed dmed) {	
		// Loaders are tried in a fixed order and the first that returns true wins. Each one checks
		// the field count before the tag, so a line is accepted only by the loader whose size and
		// tag both match.
		boolean importou = loadLinhaDmed(linhaTxt, dmed);
		
		if (importou == false) {
			importou = loadLinhaDeclarantePJ(linhaTxt, dmed);
		}
		
		if (importou == false) {
			importou = loadLinhaOperadora(linhaTxt, dmed);
		}
		
		if (importou == false) {
			importou = loadLinhaPrestador(linhaTxt, dmed);
		}
		
		if (importou == false) {
			importou = loadLinhaFimDmed(linhaTxt, dmed);
		}
		
		return importou;
	}
	
	@Override
	public boolean saveToStrings(IDmed dmed, String idLinha, List<String> strings) {
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		
		if (idLinha.equals("Dmed")) {
			return saveLinhaDmed(dmed, strings);
		}
		
		if (idLinha.equals("DECPJ")) {
			return saveLinhaDeclarantePJ(dmed, strings);
		}
		
		if (idLinha.equals("OPPAS")) {
			return saveLinhaOperadora(dmed, strings);
		}
		
		if (idLinha.equals("PSS")) {
			return saveLinhaPrestador(dmed, strings);
		}
		
		if (idLinha.equals("FIMDmed")) {
			return saveLinhaFimDmed(dmed, strings);
		}
		
		return false;
	}
	
	@Override
	public Integer findRowPosicion(Integer id, Integer fk){
		 return null;
	}
	
	@Override
	public void createEntityManager() {
		// An entity manager is created only when the DMED factory exists; otherwise the current
		// one is kept.
		if (HibernateUtil.getEmfDmed() != null ) {
			super.setEntityManager(HibernateUtil.createEmDmed());
		}				
	}
}
