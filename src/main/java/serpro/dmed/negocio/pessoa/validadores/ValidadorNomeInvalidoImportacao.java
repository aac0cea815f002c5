package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.ValidadorUtil;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Validador que verifica se existem caracteres invalidos no nome de uma pessoa
 * ou se o nome empresarial de uma PJ possui caracteres especiais repetidos em uma divisao
 * do nome.
 * 
 * - Caracteres Invalidos:
 * PJ: Pode conter letras maiúsculas e minúsculas (inclusive acentuadas, ç e Ç), algarismos (0,1 ... 9)
 * e os caracteres @ * + _ < > ( ) ! ? ' : / . - , & $ % e espaço em branco.
 * PF: Pode conter letras maiúsculas e minúsculas (inclusive acentuadas, ç e Ç) e espaço em branco.
 * NomePF não aceita algarismos.
 *
 * - Caracteres repetidos (somente para nome empresarial das pessoas jurídicas):
 * caracteres especiais repetidos 2 ou mais vezes em uma divisão do nome empresarial.
 * */
public class ValidadorNomeInvalidoImportacao extends ValidadorNaoNulo
{
	

	public ValidadorNomeInvalidoImportacao(byte severidade)
	{
		super(severidade);
	}
	
	/**
	 * The owner must be an IPessoa. Type "2" is checked as an enterprise name and "1" as a
	 * personal name. Any other type returns null, which means no error.
	 */
	public RetornoValidacao validarImplementado()
	{
		IPessoa autor = (IPessoa)this.getInformacao().getOwner();
		if ( autor.getInTipo().asString().equals("2") )
			return validarNomePJ( this.getInformacao().asString() );
		else if ( autor.getInTipo().asString().equals("1") )
			return validarNomePF( this.getInformacao().asString() );
		
		return null;
	}
	
	
	/**
	 * Checks run in a fixed order and the first failure is returned. Invalid characters are
	 * therefore reported before length: a one-character name "#" gets the invalid-character error,
	 * not the minimum-length one.
	 */
	public RetornoValidacao validarNomePJ( String nomePJ )
	{
		// letras, algarismos, (@*+_<>()!?':/.-,&$%) e espaco em branco
		String pjNomePattern = "([^a-záàãâéêíóôõúüçA-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ0-9\\x20@*+_<>()!?':/.\\-\\,&$%])+";
		
		String caracteresInvalidos = ValidadorUtil.validarCaracteres(nomePJ, pjNomePattern);
		if ( caracteresInvalidos.length() > 0 )
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_CARACTERES_INVALIDOS, "Caracteres inválidos no nome empresarial.", getSeveridade());
				
		// Length limits are inclusive: 2 to 150 characters, with spaces counted.
		if ( nomePJ.length() < 2 )
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_MENOR_2, "Nome empresarial deve conter no mínimo dois caracteres.", getSeveridade());
		
		if ( nomePJ.length() > 150 )
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_MAIOR_150, "Nome empresarial com mais de 150 caracteres.", getSeveridade());
		
		// Nome empresarial deve ter no mínimo uma letra
		String validarAlfa = "([^a-záàãâéêíóôõúüç|A-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ])+";
		String validarAlfaRetorno = ValidadorUtil.validarCaracteres(nomePJ, validarAlfa);
		// The name length minus the length returned for non-letter runs is taken as the letter
		// count. For example, "123-45" leaves 0 and fails.
		if ( (nomePJ.length() - validarAlfaRetorno.length()) < 1 )
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_UMA_LETRA, "Nome empresarial deve ter no mínimo uma letra.", getSeveridade());
		
        // Nomes com caracteres especiais repetidos (2 ou +)
		String caracteresValidos = "([a-záàãâéêíóôõúüç|A-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ|0-9\\s])+";
		// A non-null result means some division of the name repeats a special character. Digits,
		// letters and whitespace are not counted as special.
		caracteresInvalidos = ValidadorUtil.existeCaracteresEspeciaisRepetidos(nomePJ, caracteresValidos);
		if  ( caracteresInvalidos != null)
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PJ_REPETICAO_CARS_ESPECIAIS, "Não deve haver repetição de dois ou mais caracteres especiais em uma parte do nome empresarial.", getSeveridade());
		
		return null;
	}
	
	
	public RetornoValidacao validarNomePF( String nomePF )
	{
		// split works on single whitespace characters. Two adjacent spaces yield an empty part
		// that counts toward the 15-part limit ("ANA  MARIA" gives 3 parts), while trailing spaces
		// are dropped.
		String[] divisoesNome = nomePF.split("\\s");
		String somenteNumeros = "([0-9])+";
		// Valida se existem numeros na String
		String caracteresInvalidos = ValidadorUtil.validarCaracteres(nomePF, somenteNumeros);
		// Digits are tested first so they get their own error code. The general pattern below
		// would also reject them.
		if ( caracteresInvalidos.length() > 0 )
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_COM_ALGARIMOS, "Não são válidos algarismos (0,1 ... 9) no nome.", getSeveridade());
		}
		
		// Only the plain space (\x20) is allowed, so a tab fails here even though the split above
		// treats it as a separator.
		String pfNomePattern = "([^a-záàãâéêíóôõúüçA-ZÁÀÃÂÉÊÍÓÔÕÚÜÇ\\x20])+";
		caracteresInvalidos = ValidadorUtil.validarCaracteres(nomePF, pfNomePattern);
		if ( caracteresInvalidos.length() > 0 )
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_CARACTERES_INVALIDOS, "Caracteres inválidos no nome.", getSeveridade());
		}
		
		if ( nomePF.length() > 60 )
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_MAIOR_60, "Nome com mais de sessenta caracteres.", getSeveridade());
		}
				
		if ( divisoesNome.length > 15 )
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_MAX_15_PARTES, "Nome deve ter no máximo quinze partes.", getSeveridade());
		}
		
		// Each part may hold at most 20 characters. The first part that breaks either rule decides
		// the error.
		for ( int loop = 0; loop < divisoesNome.length; loop++)
		{
			// Maximo 20 caracteres por parte do nome
		    if ( divisoesNome[loop].length() > 20 )
			{
				return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_PARTE_MAX_20_CARS, "Cada parte do nome deve ter no máximo vinte caracteres.", getSeveridade());
			}

		// Nomes com três ou mais caracteres repetidos em uma parte do nome
		if ( ValidadorUtil.mais3CaracteresRepetidos( divisoesNome[loop] ) )
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_REPETICAO_3_CARS, "Não deve haver repetição de três ou mais caracteres em uma parte do nome.", getSeveridade());
		}

		}
		
		return null;
	}
	
	
}
