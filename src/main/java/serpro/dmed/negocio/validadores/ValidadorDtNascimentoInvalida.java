/*
 * Performs the full birth-date check for a DataDmed field and stops at the first failure. Checks
 * run in order: length, digits and calendar validity, the old-year limit, a confirmation for dates
 * the UtilsData special-day checks flag, and finally an upper bound set by the open declaration.
 * When the situation is "N", the year may not exceed the calendar year. Otherwise the date may not
 * be after a usable event date, and without a usable event date the year may not exceed the
 * calendar year. Empty content passes.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDtNascimentoInvalida extends ValidadorNaoNulo {
	public ValidadorDtNascimentoInvalida(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
       DataDmed data = (DataDmed) getInformacao();
	   String dataString = data.getConteudoSemFormatacao();
	   if (dataString.isEmpty()) {
		   return null;
	   }
	   
	   // Any unformatted length other than eight yields DATA_INVALIDA, asking for the dd/mm/aaaa
	   // format.
	   if (dataString.length() != 8) {
		   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, 
    		                               String.format("Informe a data no formato dd/mm/aaaa.", 
    		                            		         data), 
    		                            		         getSeveridade());		   		   
	   }

	   // The unformatted content must be numeric and asString must be eight characters long,
	   // otherwise the final else reports DATA_INVALIDA.
	   if (UtilitariosString.isNumeric(dataString) && (data.asString().length() == 8)) {
		   String dia = dataString.substring(6,8);
		   String mes = dataString.substring(4,6);
		   String ano = dataString.substring(0,4);
		   // The date is rearranged to dd/mm/aaaa for the UtilsData checks, so "20000115" becomes
		   // "15/01/2000".
		   String dataFormatada = dia + "/" + mes + "/" + ano;
		   
		   if (!UtilsData.isValidDateDmed(dataFormatada)) {
			   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, 
	                                           String.format("Data inválida.", 
                                                             data), 
                                                             getSeveridade());		   		   			   
		   }
		   
		   // Years at or below Constantes.ANO_LIMITE_INFERIOR_2 get DATA_NASCIMENTO_ANTIGA.
		   // Because this runs after the validity test, an impossible date is reported as invalid
		   // first.
		   if (Integer.valueOf(ano) <= Constantes.ANO_LIMITE_INFERIOR_2) {
			   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_NASCIMENTO_ANTIGA, 
                                               String.format("O ano da data de nascimento é anterior a 1901.", 
                                                             data), 
                                                             getSeveridade());		   		   			   
		   }

		   // This confirmation uses severity 0 instead of the configured one, and returning here
		   // skips the declaration-dependent limits below.
		   if (UtilsData.NaoBissexto2902(dataFormatada) ||
				   UtilsData.Data3109(dataFormatada)) {
			   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_NASCIMENTO_CONFIRMACAO, 
					                           String.format("Confirma dia, mês e ano da data de nascimento: %s?", 
					                        		         dataFormatada), 
					                        		         (byte) 0);				   
		   }
		   
		   // The open declaration is fetched on each run, and its situation flag, calendar year
		   // and event date set the upper limit.
		   IDmed dmed = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		   // Situation "N" compares years only, so with calendar year 2022 a 2023 birth date fails
		   // and any 2022 date passes.
		   if (dmed.getInSituacaoDecl().asString().equals("N")) {
			   if (Integer.valueOf(ano) > 
			       Integer.valueOf(dmed.getAnoCalendario().asString()).intValue()) {
				   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_NASCIMENTO_DECLARACAO_NORMAL, 
						                           String.format("Informe a data de nascimento menor ou igual a 31/12/%s.",
						        		                         dmed.getAnoCalendario().asString()),
						        		                         getSeveridade());		   		   			   				   
			   }			   
		   } else {
			   // In any other situation the event date is usable only if it has eight numeric
			   // characters and is a valid yyyyMMdd date. Each failed test clears the flag on its
			   // own.
			   String dataEvento = dmed.getDataEvento().getConteudoSemFormatacao().trim();
			   boolean dataEventoValida = true;
			   if (!UtilitariosString.isNumeric(dataEvento)) {
				   dataEventoValida = false;
			   }
			   if (dataEvento.length() != 8) {
				   dataEventoValida = false;
			   }				   
			   if (!UtilsData.isValidDate(dataEvento, "yyyyMMdd")) {
				   dataEventoValida = false;
			   }

			   if (dataEventoValida) {
				   // Both strings are AAAAMMDD, so text order equals date order. For example,
				   // "20230516" against event "20230515" compares greater and fails, and the
				   // message shows 15/05/2023.
				   if (dataString.compareTo(dataEvento) > 0) {
					   String diaEvento = dataEvento.substring(6,8);
					   String mesEvento = dataEvento.substring(4,6);
					   String anoEvento = dataEvento.substring(0,4);
					   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_NASCIMENTO_DECLARACAO_ESPECIAL, 
                                                       String.format("Informe a data de nascimento menor ou igual a data do evento: %s.",
                                                    		         diaEvento + "/" + mesEvento + "/" + anoEvento),
							                           getSeveridade());		   		   			   								   
				   }
			   } else {
				   // Without a usable event date the check falls back to the calendar-year limit
				   // under its own error code.
				   if (Integer.valueOf(ano) > 
				       Integer.valueOf(dmed.getAnoCalendario().asString()).intValue()) {
					   return new RetornoValidacaoDmed(Erro.EIdErro.DATA_NASCIMENTO_DECLARACAO_ESPECIAL_SEM_DATA_EVENTO, 
                                                       String.format("Informe a data de nascimento menor ou igual a 31/12/%s.",
                                                    		         dmed.getAnoCalendario().asString()),
							                           getSeveridade());		   		   			   				   
				   }
			   }
		   }
		   
	   } else {
        // Reached when the content is non-numeric or asString is not eight characters long.
        return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, 
		                                String.format("Data inválida.", 
                                                      data), 
                                                      getSeveridade());		   		   			   
	   }		

	   return null;
	   
	}	
}
