/*
 * Provides the two lookups the pendency grid renderer uses: from a message type to its icon, and
 * from a record-type code to its description.
 */
package serpro.dmed.visao.pendencia;

import java.io.File;

import javax.swing.Icon;

import serpro.dmed.util.UtilsFile;

public class UtilsVerificacaoPendencias {

	/**
	 * Busca o ícone para mensagem.
	 * @param tipoMensagem
	 * @return o ícone.
	 */
	public static Icon getImagemLinha(String tipoMensagem) {

		// Matching is exact and case-sensitive, and a null type throws NullPointerException from
		// equals.
		if(tipoMensagem.equals("Aviso")){
			return UtilsFile.getImageIcon("imagens" + File.separator + "nova" + File.separator + "aviso.png");
		
		}else if(tipoMensagem.equals("Erro")){
			return UtilsFile.getImageIcon("imagens" + File.separator + "nova" + File.separator + "erro.png");
		
		}else if(tipoMensagem.equals("Ok")){
			return UtilsFile.getImageIcon("imagens" + File.separator + "nova" + File.separator + "ok.png");
		
		}else if(tipoMensagem.equals("Pendente")){
			return UtilsFile.getImageIcon("imagens" + File.separator + "nova" + File.separator + "agendado.png");
		}

		// Any other type yields no icon, so the cell shows only text.
		return null;
	}

	/**
	 * Ti is not among the mapped codes, so it maps to the empty string, as does any unknown code.
	 */
	public static String getTextoTipoRegistro(String tipoRegistro){

		if(tipoRegistro.equals("D")){
			return "Declaração";
		
		}else if(tipoRegistro.equals("R")){
			return "Responsável pelo preenchimento";
		
		}else if(tipoRegistro.equals("T")){
			return "Titular";
		
		}else if(tipoRegistro.equals("Dp")){
			return "Dependente";
		
		}else if(tipoRegistro.equals("RT")){
			return "Reembolso do titular";
		
		}else if(tipoRegistro.equals("RD")){
			return "Reembolso do dependente";
		
		}else if(tipoRegistro.equals("RP")){
			return "Responsável pelo pagamento";
		}else if(tipoRegistro.equals("B")){
			return "Beneficiário";
		}
		// Se não achou nenhum tipo então retorna vazio.
		return "";
	}
}
