/*
 * Checks a name by the owner's type code: "2" uses the company-name rules and "1" uses the
 * individual-name rules, while any other type passes. Each rule set runs its checks in a fixed
 * order and returns the first failure as a RetornoValidacaoDmed with this validator's severity, or
 * null when every check passes.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.ValidadorUtil;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNomeInvalido extends ValidadorNaoNulo {

    public ValidadorNomeInvalido(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        IPessoa pessoa = (IPessoa)this.getInformacao().getOwner();
        if (pessoa.getInTipo().asString().equals("2")) {
            return validarNomePJ(this.getInformacao().asString());
        } else if (pessoa.getInTipo().asString().equals("1")) {
            return validarNomePF(this.getInformacao().asString());
        } else {
            return null;
        }
    }

    public RetornoValidacao validarNomePJ(String nome) {
        String cars ="a-záàãâéêíóôõúüçA-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ";
        // The pattern matches runs of characters outside the allowed set of accented letters,
        // digits, space and the listed punctuation; whatever validarCaracteres returns for it is
        // put in the message, and any non-empty result fails.
        String pjNomePattern = "([^"+cars+"0-9\\x20@*+_<>()!?':/.\\-\\,&$%])+";

        // Nome empresarial deve conter apenas os caracteres permitidos
        String invalidos = ValidadorUtil.validarCaracteres(nome, pjNomePattern);
        if (invalidos.length() > 0) {
            return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_CARACTERES_INVALIDOS,String.format("Caracteres inválidos no nome empresarial: %s",invalidos), this.getSeveridade());
        }

        // Nome empresarial deve conter no mínimo dois caracteres
        if(nome.length()<2){
            return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_MENOR_2, String.format("Nome empresarial deve conter no mínimo dois caracteres: %s", nome), this.getSeveridade());
        }

        // Nome empresarial deve conter no máximo 150 (cento e cinquenta) caracteres
        if(nome.length()>150){
            return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_MAIOR_150, String.format("Nome empresarial com mais de 150 caracteres.", nome), this.getSeveridade());
        }

        // Nome empresarial deve conter no mínimo uma letra
        String alfa = "([^a-záàãâéêíóôõúüç|A-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ])+";
        String naoAlfa = ValidadorUtil.validarCaracteres(nome, alfa);
        // Passes only when the name is longer than the text returned for the non-letter pattern,
        // meaning at least one character was not matched by that pattern.
        if(nome.length() - naoAlfa.length() < 1){
            return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_UMA_LETRA, String.format("Nome empresarial deve ter no mínimo uma letra: %s", nome), this.getSeveridade());
        }

        // Nome empresarial não pode conter caracteres especiais repetidos em sequência
        String caracteresValidos = "([a-záàãâéêíóôõúüç|A-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ|0-9\\s])+";
        // Any non-null return fails the name, and that text is shown in the message.
        String encontrados = ValidadorUtil.existeCaracteresEspeciaisRepetidos(nome, caracteresValidos);
        if (encontrados != null) {
           return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_REPETICAO_CARS_ESPECIAIS,String.format("Não deve haver repetição de dois ou mais caracteres especiais em uma parte do nome empresarial: %s", encontrados), this.getSeveridade());
        }
        return null;
    }

    public RetornoValidacao validarNomePF(String nome) {
        // Splits on each single whitespace character, so "ANA  LUZ" with two spaces gives three
        // parts, one of them empty, and empty parts count toward the fifteen-part limit.
        String[] partes = nome.split("\\s");

        // Nome não deve conter algarismos (0 1 2 ... 9)
        String somenteNumeros = "([0-9])+";
        // Digits are tested before the general character rule, so a name containing numbers gets
        // the specific digit error rather than the generic invalid-character one.
        String invalidos = ValidadorUtil.validarCaracteres(nome, somenteNumeros);
        if (invalidos.length() > 0) {
            return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_COM_ALGARIMOS,String.format("Não são válidos algarismos (0,1 ... 9) no nome: %s", invalidos), this.getSeveridade());
        }
        // Nome deve ser composto apenas por letras, com ou sem acentuação, e espaços em branco
        String pfNomePattern = "([^a-záàãâéêíóôõúüçA-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ\\x20])+";
        // Only the listed letters and the plain space are allowed, so a tab fails here even though
        // the split above treats it as a separator.
        invalidos = ValidadorUtil.validarCaracteres(nome, pfNomePattern);
        if (invalidos.length() > 0) {
        	return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_CARACTERES_INVALIDOS,String.format("Caracteres inválidos no nome: %s", invalidos), this.getSeveridade());
        }
        // Nome deve ter no máximo 60 (sessenta) caracteres
        if(nome.length()>60){
        	return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_MAIOR_60, String.format("Nome com mais de sessenta caracteres: %s", nome), this.getSeveridade());
        }
        // Example: sixteen words separated by single spaces give 16 parts and fail this check.
        if(partes.length>15){
        	return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_MAX_15_PARTES, String.format("Nome deve ter no máximo quinze partes: %s", nome), this.getSeveridade());
		}
  		// Cada parte do nome deve ter no máximo 20 (vinte) caracteres
        for (int p = 0; p < partes.length; p++) {
            // Length is tested before repetition, so a 21-character part reports the length error
            // even if it also repeats characters; the loop stops at the first part that fails.
            if (partes[p].length() > 20) {
            	return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_PARTE_MAX_20_CARS, String.format("Cada parte do nome deve ter no máximo vinte caracteres: %s", partes[p]), this.getSeveridade());
            } else {
        	   if (ValidadorUtil.mais3CaracteresRepetidos(partes[p]))
        		    return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_REPETICAO_3_CARS, String.format("Não deve haver repetição de três ou mais caracteres em uma parte do nome: %s",partes[p]), this.getSeveridade());
            }
        }
        return null;
    }
}
