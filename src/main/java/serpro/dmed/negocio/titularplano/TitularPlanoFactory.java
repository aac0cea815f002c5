/*
 * Builds a TitularPlano and attaches validators to its NI, name and annual value according to the
 * requested operation: none for CRIAR, NI and name rules for DIGITACAO, and format and content
 * rules on all three fields for IMPORTAR and VERIFICACAO. One object is created per factory and
 * returned by every call, so each call adds the chosen validators to that same object again. Every
 * validator is given the byte 3, except the required-value check on the annual amount in
 * verificacao, which is given 2.
 */
package serpro.dmed.negocio.titularplano;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.titularplano.validadores.ValidadorNiTitularPlanoUnicoEIgualRespCNPJ;
import serpro.dmed.negocio.titularplano.validadores.ValidadorNiTitularPlanoUnicoEIgualRespPreenchimento;
import serpro.dmed.negocio.titularplano.validadores.ValidadorTitularPlanoValorObrigatorio;
import serpro.dmed.negocio.titularplano.validadores.ValidadorTitularPlanoVazio;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoMonetario;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoValorInvalido;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoValor;
import serpro.ppgd.negocio.ObjetoNegocio;

public class TitularPlanoFactory implements IObjetoNegocioFactory{

	/**
	 * Created together with the factory; getInstancia never makes a new one.
	 */
	private TitularPlano titularPlano = new TitularPlano();	

	@Override
	public ObjetoNegocio getInstancia(EOperacao operacao) {
		// There is no default branch, so a value not listed returns the object without adding
		// validators. A null operacao throws NullPointerException at the switch.
		switch (operacao) {
		case CRIAR:
			criar();
			break;
		case IMPORTAR:
			importar();
			break;
		case DIGITACAO:
			digitar();
			break;
		case VERIFICACAO:
			verificacao();
			break;
		}
		return titularPlano;
	}

	/**
	 * CRIAR returns the holder with no validators attached.
	 */
	private void criar() {
	}

	/**
	 * Only NI and name get validators; the annual value is left without any.
	 */
	private void digitar(){
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));		
	}
	
	/**
	 * On NI and name, length and numeric or alphanumeric checks are added before the required and
	 * invalid checks, and the import variants of the invalid-NI and invalid-name validators are
	 * used. The annual value gets monetary-format, invalid-value, length and required checks.
	 */
	private void importar(){
		titularPlano.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiInvalidoImportacao((byte) 3));
		
		titularPlano.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));
		
		titularPlano.getValorGastoAnual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
		titularPlano.getValorGastoAnual().addValidador(new ValidadorCampoNumericoValorInvalido((byte) 3));
		titularPlano.getValorGastoAnual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
		titularPlano.getValorGastoAnual().addValidador(new ValidadorTitularPlanoValorObrigatorio((byte) 3));		
	}

	/**
	 * Unlike importar, this uses the regular invalid-NI and invalid-name validators and adds two
	 * more NI validators specific to this package. It also adds a two-character name check. The
	 * annual value gets length, monetary-format, required (with 2) and ValidadorTitularPlanoVazio
	 * checks.
	 */
	private void verificacao(){
		titularPlano.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiTitularPlanoUnicoEIgualRespCNPJ((byte) 3));
		titularPlano.getPessoa().getNi().addValidador(new ValidadorNiTitularPlanoUnicoEIgualRespPreenchimento((byte) 3));
		
		titularPlano.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
		titularPlano.getPessoa().getNome().addValidador(new ValidadorNomeDoisCaracteres((byte) 3));
		
		titularPlano.getValorGastoAnual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
		titularPlano.getValorGastoAnual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
		titularPlano.getValorGastoAnual().addValidador(new ValidadorTitularPlanoValorObrigatorio((byte) 2));
		titularPlano.getValorGastoAnual().addValidador(new ValidadorTitularPlanoVazio((byte) 3));	
	}
	
}
