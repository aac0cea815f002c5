package serpro.dmed.negocio.importacao;
import java.util.List;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.UtilitariosString;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

	/** Atributos */
	private IDmed dmed;
	private ITitularPlano titularPlano;
	
	private IDmedDAO dmedDao;
	private TitularPlanoDAO titularPlanoDao;
	private ReembolsoTitularDAO reembolsoTitularDao;
	private LerArquivoImportacao arquivoImportacao;

	ImportaDmedUtil importaUtil;

	private int totalRegOPPASImportado;
	private int totalRegRTOPImportado;
	private int totalRegTOPImportado;
	private boolean topValidado;
	private boolean relacaoTopinvalida;
	private boolean registroAnteriorInvalidaRelacao;
	private String cpfTopAtual;
	private String cpfRtopAtual;
	private String cpfDtopAtual;
	private String dataDtopAtual;
	private final IObjetoNegocioFactory.EOperacao tipoCriacao = IObjetoNegocioFactory.EOperacao.IMPORTAR;
	
	
	/**
	 * Classe contendo todas as validações do leiaute de importação. 
	 * ATENÇÃO: não altere a ordem das validações.
	 */
	protected class ImportaDmedValidacao {
		
		/**
		 * Valida as regras de rejeição de conteúdo 
		 * de campos para o registro de declarante. 
		 * Os campos rejeitados são limpos.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 */
		private void validaRegrasDECPJRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {

			// Razão Social/Nome do Declarante
			if (!validarAtributo(dmed.getDeclarante().getNome(), 3)) {
				// Declarant fields that fail validation are cleared individually. The record
				// itself is never rejected here.
				dmed.getDeclarante().getNome().clear();
			}

			// Nr de Registro na ANS
			if (!validarAtributo(dmed.getNrRegistroAns(), 5)) {
				dmed.getNrRegistroAns().clear();
			}

			// Cd CNES
			if (!validarAtributo(dmed.getCdCnes(), 6)) {
				dmed.getCdCnes().clear();
			}

			// Data do Evento
			if (!validarAtributo(dmed.getDataEvento(), 9)) {
				dmed.getDataEvento().clear();
			}
		}

	
		
		/**
		 * Valida as regras de rejeição de registros para o registro de 
		 * outros serviços / plano de saúde de autogestão (OPPAS).
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 * @return true se o registro for aceito
		 */
		private boolean validaRegrasOPPASRejeicaoRegistro(List<String> registrosLinhaTxt) {
			
			// Quantidade de campos diferente da definida no leiaute
			int quantCamposOppas = 1;
			
			// Only the record type field is allowed here. A non-empty second field ends the import
			// with FRACASSO_ARQUIVO, not just a record rejection.
			if((registrosLinhaTxt.size() > quantCamposOppas) && (!registrosLinhaTxt.get(quantCamposOppas).isEmpty()))
			{
				processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}
			
			// This rejects only the OPPAS line and logs it. The import continues.
			if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
				return false;
			}

			// Não possui outras regras de rejeição do registro OPPAS

			return true;
		}

		
		
		/**
		 * Valida as regras de rejeição de conteúdo de campos para o 
		 * registro de outros serviços / plano de saúde de autogestão (OPPAS).  
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 */
		private void validaRegrasOPPASRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {
		
			// Não possui regras de rejeição de conteúdo de campos do registro OPPAS

		}

		
		
		/**
		 * Valida as regras de rejeição de registros para o registro do titular do plano (TOP) .
		 * 
		 * Motivo da criação: são validações que afetam o registro.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 * @return true se o registro for aceito
		 */
		@SuppressWarnings("deprecation")
		private boolean validaRegrasTOPRejeicaoRegistro(List<String> registrosLinhaTxt) {

			// Quantidade de Campos do registro
			int quantCamposTop = 4;
			// A non-empty value at index 4 means the line has more than the four TOP fields. That
			// fails the whole file, not just this record. Trailing empty fields are tolerated.
			if ((registrosLinhaTxt.size() > quantCamposTop) && (!registrosLinhaTxt.get(quantCamposTop).isEmpty())) {
				processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			// Unlike OPPAS and RTOP, a TOP load failure also records the error line.
			if (!titularPlanoDao.loadFromString(registrosLinhaTxt, titularPlano)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			/** Testa NI não informado */
			if (registrosLinhaTxt.get(1).length() == 0) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF não informado."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// Testa NI com tamanho diferente de 11 caracteres
			if (registrosLinhaTxt.get(1).length() < 11 || registrosLinhaTxt.get(1).length() > 11) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Campo com tamanho inválido."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;

			}
			
			// Testa NI não numérico

			if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF inválido."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// The "ErroRegistro" form rejects the whole record, while the two-argument form used
			// elsewhere only leads to clearing the field.
			if (!validarAtributo(titularPlano.getPessoa().getNi(), 2, "ErroRegistro")) {
				return false;
			}

			if (!validarAtributo(titularPlano.getPessoa().getNome(), 3, "ErroRegistro")) {
				return false;
			}

			/**
			 * Verifica a ordem dos CPFs do TOP: o novo CPF não pode ser menor
			 * do que o anterior.
			 */
			if (cpfTopAtual != null && !cpfTopAtual.isEmpty() && Long.parseLong(cpfTopAtual) > Long.parseLong(titularPlano.getPessoa().getNi().asString()) ) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(titularPlano.getPessoa().getNi().asString());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Titular do plano não está respeitando regra de ordem crescente por CPF."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			/**
			 * Rejeita o TOP cujo CPF é igual ao do TOP anterior.
			 */
			if (cpfTopAtual != null && !cpfTopAtual.isEmpty() && Long.parseLong(cpfTopAtual) == Long.parseLong(titularPlano.getPessoa().getNi().asString()) ) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(cpfTopAtual);
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"CPF do titular do plano já existe no banco de dados do declarante."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// Atualiza a variável com o novo CPF como o atual.
			cpfTopAtual = titularPlano.getPessoa().getNi().asString();

			return true;

		}

		
		/**
		 * Valida as regras de rejeição de conteúdo de campos para o 
		 * registro do titular do plano (TOP).  
		 * 
		 * Se atender a esta regra, o CAMPO será ignorado,
		 * mas o restante do registro será considerado.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 */
		private void validaRegrasTOPRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {

			// Valor Gasto Anual
			if (!validarAtributo(titularPlano.getValorGastoAnual(), 4)) {
				// The value and its old content are blanked so the field is ignored while the rest
				// of the record is kept.
				titularPlano.getValorGastoAnual().clear();
				titularPlano.getValorGastoAnual().setConteudoAntigo("");
			}
		}
	
		

		/** Verifica Erros na estrutura dos registros. */
		private void validaRegistroTOP(List<String> registrosLinhaTxt) {
			
			/*Zera o CPF dos registros RTOP e DTOP e a data do DTOP atuais.*/
			cpfRtopAtual = "";
			cpfDtopAtual = "";
			dataDtopAtual = "";
			
			/*Valida o registro atual. Se este tiver algum problema, não ira ser importado. */
			if(!validaRegrasTOPRejeicaoRegistro(registrosLinhaTxt)){
				/*Setar as varáveis para o segundo registro*/
				topValidado = false;
				// After a rejected TOP, a fresh IMPORTAR instance replaces titularPlano. Following
				// RTOP lines attach to it instead of to the last accepted titular.
				// registroAnteriorInvalidaRelacao is cleared only on the success path.
				relacaoTopinvalida = true;
				titularPlano = null;
				titularPlano = (ITitularPlano) new TitularPlanoFactory().getInstancia(tipoCriacao);
			}else{
				topValidado = true;
				relacaoTopinvalida = false;
				registroAnteriorInvalidaRelacao = false;
				
				/*Se o registro atual for válido, testar as validações de campo*/
				validaRegrasTOPRejeicaoConteudoCampos(registrosLinhaTxt);
				totalRegTOPImportado++;
				// This is set, not incremented. It stays 1 however many TOPs are accepted.
				totalRegOPPASImportado = 1;
			}
			
		}

		
		
		/**
		 * Valida as regras de rejeição de registros para o registro do(s) valor(es) 
		 * relativo(s) ao(s) reembolso(s) do(s) titular(es) do plano (RTOP).
		 * 
		 * Motivo da criação: são validações que afetam o registro.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 * @return true se o registro for aceito
		 */
		
		private boolean validaRegrasRTOPRejeicaoRegistro(List<String> registrosLinhaTxt, IReembolsoTitular reembolsoTitular) {

			// Quantidade de Campos do registro
			int quantCamposRtop = 5;
			// RTOP carries five fields. A non-empty sixth one fails the whole file, as for OPPAS
			// and TOP.
			if ((registrosLinhaTxt.size() > quantCamposRtop) && (!registrosLinhaTxt.get(quantCamposRtop).isEmpty())) {
				processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}
			
			if (!reembolsoTitularDao.loadFromString(registrosLinhaTxt, reembolsoTitular)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
				return false;
			}

			if (registrosLinhaTxt.get(1).length() == 0) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF/CNPJ não informado."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			/** Testa NI com tamanho fora de 11 a 14 caracteres */
			if (registrosLinhaTxt.get(1).length() < 11 || registrosLinhaTxt.get(1).length() > 14) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Campo com tamanho inválido."});
				return false;
			}

			/** Testa NI não numérico */
			String ni = registrosLinhaTxt.get(1);
			// Length is checked both as written and with special characters removed. For example,
			// "123.456.789-01" is 14 characters raw and 11 stripped. It hits the CPF message
			// first. An unformatted 12- or 13-character value passes both checks.
			String niSemFormatacaoCaracteresEspeciais = UtilitariosString.formataRemocaoCaracteresEspeciais(registrosLinhaTxt.get(1));
			int tamanhoNiSemFormatacao = niSemFormatacaoCaracteresEspeciais.length();
			int tamanhoNiFormatado = ni.length();
				
			//Tamanho de 11 caracteres com caracteres especiais
			if((tamanhoNiFormatado == 11 || tamanhoNiSemFormatacao == 11) && UtilitariosString.isPossuiCaracteresEspeciais(ni)){
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF inválido."});
				return false;
			
			}
			
			//Tamanho de 14 caracteres com caracteres especiais
			if((tamanhoNiFormatado == 14 || tamanhoNiSemFormatacao == 14) && UtilitariosString.isPossuiCaracteresEspeciais(ni)){
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CNPJ inválido."});
				return false;
			
			}
			

			if (!validarAtributo(reembolsoTitular.getPrestador().getNi(), 2, "ErroRegistro")) {
				return false;
			}

			if (!validarAtributo(reembolsoTitular.getPrestador().getNome(), 3, "ErroRegistro")) {
				return false;
			}

			/**
			 * Verifica a ordem dos CPFs/CNPJs do RTOP para o mesmo TOP:
			 * o novo CPF/CNPJ não pode ser menor nem igual ao anterior.
			 */
			if (cpfRtopAtual != null && !cpfRtopAtual.isEmpty()) {
				// The new prestador NI is compared with the previous RTOP of the same titular. "<"
				// means out of order and "=" means a duplicate reimbursement. Both reject only
				// this RTOP.
				String ordemRtop = importaUtil.niMenorOuIgual(reembolsoTitular.getPrestador().getNi().asString(), cpfRtopAtual);

				if (ordemRtop.compareTo("<") == 0) {

					arquivoImportacao.setNumColunaAtual(2);
					arquivoImportacao.setConteudoAtual(reembolsoTitular.getPrestador().getNi().asString());
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"CPF/CNPJ do prestador de serviço não está respeitando regra de ordem crescente."});
					

					return false;
				}

				if (ordemRtop.compareTo("=") == 0) {
					
					arquivoImportacao.setNumColunaAtual(2);
					arquivoImportacao.setConteudoAtual(reembolsoTitular.getPrestador().getNi().asString());
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"O reembolso informado para o titular já existe no banco de dados do declarante."});
					return false;
				}

			}

			// Atualiza a variável com o novo CPF como o atual.
			cpfRtopAtual = reembolsoTitular.getPrestador().getNi().asString().trim();

			return true;

		}
		
		
		/**
		 * Valida as regras de rejeição de conteúdo de campos para o 
		 * registro do(s) valor(es) relativo(s) ao(s) reembolso(s) do(s) 
		 * titular(es) do plano (RTOP).  
		 * 
		 * Se atender a esta regra, o CAMPO será ignorado,
		 * mas o restante do registro será considerado.
		 * 
		 */
		private void validaRegrasRTOPRejeicaoConteudoCampos(IReembolsoTitular reembolsoTitular, List<String> registrosLinhaTxt) {

			// Valor do Reembolso atual
			if (!validarAtributo(reembolsoTitular.getValorAtual(), 4)) {
				// Each value is checked independently. One invalid value does not clear the other.
				reembolsoTitular.getValorAtual().clear();
				reembolsoTitular.getValorAtual().setConteudoAntigo("");
			}
			// Valor do Reembolso anterior
			if (!validarAtributo(reembolsoTitular.getValorAnterior(), 5)) {
				reembolsoTitular.getValorAnterior().clear();
				reembolsoTitular.getValorAnterior().setConteudoAntigo("");
			}

		}
		
		
		/** Verifica Erros na estrutura dos registros. */
		private void validaRegistroRTOP(List<String> registrosLinhaTxt) {

			/* Valida o registro atual. Se este tiver algum problema, não ira ser importado. */
			if (validaRegrasRTOPRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarReembolso(titularPlano))) {
				/* Valida as Validações de campos do RTOP. */
				validaRegrasRTOPRejeicaoConteudoCampos(importaUtil.getLastReembolso(titularPlano), registrosLinhaTxt);
				totalRegRTOPImportado++;

			} else {

				/* Caso o registro não seja importado, remove da collection de itens. */
				int lastindex = titularPlano.getReembolsos().size() - 1;
				titularPlano.getReembolsos().remove(lastindex);
			}

		}
		
		
	}// FIM DA CLASSE DE VALIDAÇÔES


}
