/*
 * Feeds a JasperReports report with a single record describing the declarant, the declaration and
 * the person responsible for filling it in. The constructor reads the declaration and the
 * responsible person through their DAOs. It then precomputes the labels and texts that depend on
 * the declarant type, the rectifying flag and the special situation flag. getFieldValue serves
 * those cached strings or reads other fields straight from the two loaded objects, and next()
 * yields exactly one row.
 */
package serpro.dmed.controlador.relatoriodmed;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;

public class DeclaranteDataSource implements JRDataSource {
	private int cntRegistro;
	private IDmed dmed;
	private IResponsavelPreenchimento responsavel;
	private String tipoDeclarante;
	private String lblCnesOuAns;
	private String cnesOuAns;
	private String lblAns;
	private String ans;
	private String declaracao;
	private String situacaoEspecial;
	private String lblDtEvento;
	private String dtEvento;
	private String exibirPrestador;
	private String exibirOperadora;

	/**
	 * Construtor
	 */
	public DeclaranteDataSource() {
		// Both objects are read once here, and setCampos must run after them because it reads
		// dmed.
		dmed = (new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR)).consultar();
		responsavel = (new ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao.CRIAR)).consultar();
		setCampos();
		// The counter starts at zero so that the first next() call moves it to one and reports a
		// row.
		cntRegistro = 0;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField campo) throws JRException {
		// Field names are matched exactly and case-sensitively, in a chain of equals tests.
		String field = campo.getName();
    	if ( field.equals("exibirPrestador") ) {
    		return exibirPrestador;
    	} else if ( field.equals("exibirOperadora") ) {
    		return exibirOperadora;
    	} else if ( field.equals("cnpj") ) {
    		// Uncached fields such as this one are read from dmed or responsavel on every request,
    		// in their formatted form.
    		return dmed.getDeclarante().getNi().getConteudoFormatado();
    	} else if ( field.equals("lblCnesOuAns") ) {
    		return lblCnesOuAns;
    	} else if ( field.equals("cnesOuAns") ) {
    		return cnesOuAns;
    	} else if ( field.equals("lblAns") ) {
    		return lblAns;
    	} else if ( field.equals("ans") ) {
    		return ans;
    	} else if ( field.equals("nome") ) {
    		return dmed.getDeclarante().getNome().asString();
    	} else if ( field.equals("tipoDeclarante") ) {
    		return tipoDeclarante;
    	} else if ( field.equals("anoCalendario") ) {
    		return dmed.getAnoCalendario().asString();
        } else if ( field.equals("situacaoEspecial") ) {
        	return situacaoEspecial;
        } else if ( field.equals("lblDataEvento") ) {
        	return lblDtEvento;
        } else if ( field.equals("dataEvento") ) {
        	return dtEvento;
    	} else if ( field.equals("declaracao") ) {
    		return declaracao;
    	} else if ( field.equals("responsavelCnpj") ) {
    		return dmed.getResponsavelCnpj().getNi().getConteudoFormatado();
    	} else if ( field.equals("cpfResponsavel") ) {
    		return  responsavel.getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeResponsavel") ) {
    		return  responsavel.getPessoa().getNome().asString();
    	} else if ( field.equals("dddResponsavel") ) {
    		return  responsavel.getDdd().asString();
    	} else if ( field.equals("foneResponsavel") ) {
    		// A nine-character number is split 5+4, for example 912345678 gives 91234-5678. Any
    		// other value of at least eight characters is split 4+4 over its first eight characters,
    		// for example 12345678 gives 1234-5678. A shorter non-empty value is shown unsplit.
    		if ( responsavel.getTelefone().asString().trim().length() > 0 ) {
        		if ( responsavel.getTelefone().asString().trim().length() == 9 ) {
        			return  responsavel.getTelefone().asString().substring(0,5) + "-" +
        					responsavel.getTelefone().asString().substring(5,9);
        		} else if ( responsavel.getTelefone().asString().trim().length() < 8 ) {
        			return  responsavel.getTelefone().asString().trim();
        		} else {
        			return  responsavel.getTelefone().asString().substring(0,4) + "-" +
        					responsavel.getTelefone().asString().substring(4,8);
        		}
    		} else {
    			return "";
    		}
    	} else if ( field.equals("faxResponsavel") ) {
    		// The fax uses the same split as the phone: 5+4 for nine characters, 4+4 for eight or
    		// more, otherwise unsplit.
    		if ( responsavel.getFax().asString().trim().length() > 0 ) {
        		if ( responsavel.getFax().asString().trim().length() == 9 ) {
        			return  responsavel.getFax().asString().substring(0,5) + "-" +
        					responsavel.getFax().asString().substring(5,9);
        		} else if ( responsavel.getFax().asString().trim().length() < 8 ) {
        			return  responsavel.getFax().asString().trim();
        		} else {
        			return  responsavel.getFax().asString().substring(0,4) + "-" +
        					responsavel.getFax().asString().substring(4,8);
        		}
    		} else {
    			return "";
    		}
    	} else if ( field.equals("ramalResponsavel") ) {
    		return  responsavel.getRamal().asString();
    	} else if ( field.equals("emailResponsavel") ) {
    		return  responsavel.getEmail().asString();
    	}
    	
    	// An unknown field name comes back as its own value, so a report field with no branch here
    	// prints its name instead of failing.
    	return field;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		// First call: cntRegistro goes from 0 to 1 and returns true; second call: from 1 to 2 and
		// returns false, giving one row.
		return (++cntRegistro < 2);
	}
	
	/**
	 * Define os campos para impressão 
	 */
	private void setCampos() {
		// Verifica o tipo do declarante
		if ( dmed.getInDeclarante().asString().equals("2") ) {
			// Declarant type "2" shows only the operator block and puts the ANS registration in
			// the shared CNES-or-ANS slot, leaving the second ANS slot empty.
			exibirOperadora = "S";
			exibirPrestador = "N";
			tipoDeclarante  = "Operadora de plano de assistência à saúde";
			lblCnesOuAns    = "Registro ANS";
			if ( dmed.getNrRegistroAns().asString().trim().length() > 0 ) {
				// The registration is shown as its first five characters, a hyphen and the sixth
				// character, for example 123456 becomes 12345-6, and any characters past the sixth
				// are dropped.
				cnesOuAns   = dmed.getNrRegistroAns().asString().substring(0, 5) + "-" + 
    							dmed.getNrRegistroAns().asString().substring(5, 6);
			} else {
				cnesOuAns   = "";
			}
			lblAns          = "";
			ans             = "";
		} else if ( dmed.getInDeclarante().asString().equals("1") ) {
			// Type "1" shows only the provider block, with the CNES code in the shared slot.
			exibirOperadora = "N";
			exibirPrestador = "S";
			tipoDeclarante  = "Prestador de serviço de saúde";
			lblCnesOuAns    = "CNES";
			if ( dmed.getCdCnes().asString().trim().length() > 0 ) {
				// The CNES code is split after its sixth character, for example 1234567 becomes
				// 123456-7.
				cnesOuAns   = dmed.getCdCnes().asString().substring(0, 6) + "-" + 
    							dmed.getCdCnes().asString().substring(6, 7);
			} else {
				cnesOuAns   = "";
			}
			lblAns          = "";
			ans             = "";
		} else {
			// Any other type, including an empty one, shows both blocks: the CNES code goes in the
			// shared slot and the ANS registration gets its own label and value.
			exibirOperadora = "S";
			exibirPrestador = "S";
			tipoDeclarante  = "Operadora de plano de assistência à saúde e prestador de serviço de saúde";
			lblCnesOuAns    = "CNES";
			if ( dmed.getCdCnes().asString().trim().length() > 0 ) {
				cnesOuAns   = dmed.getCdCnes().asString().substring(0, 6) + "-" + 
    							dmed.getCdCnes().asString().substring(6, 7);
			} else {
				cnesOuAns   = "";
			}
			lblAns          = "Registro ANS";
			if ( dmed.getNrRegistroAns().asString().trim().length() > 0 ) {
				ans     = dmed.getNrRegistroAns().asString().substring(0, 5) + "-" + 
					                      dmed.getNrRegistroAns().asString().substring(5, 6);
			} else {
				ans     = "";
			}
		}
    			
		// Define o tipo da Declaração
		if ( dmed.getInRetificadora().asString().equals("S") ) {
			// Only the exact value "S" marks a rectifying declaration, and anything else is
			// printed as original.
			declaracao = "Retificadora";
		} else {
			declaracao = "Original";
		}

		// Verifica se foi declarada em situacao especial  					
		if ( dmed.getInSituacaoDecl().asString().equals("S") ) {
			// The event date and its label are filled only for a special situation, so otherwise
			// the report shows neither.
			situacaoEspecial = "Sim";
			lblDtEvento      = "Data do evento:";
			dtEvento         = dmed.getDataEvento().getConteudoFormatado();
		} else {
			situacaoEspecial = "Não";
			lblDtEvento      = "";
			dtEvento         = "";
		}					
		
	}
}
