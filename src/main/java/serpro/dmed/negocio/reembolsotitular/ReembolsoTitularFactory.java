/*
 * Builds one ReembolsoTitular per factory, linked to the given holder at construction, and
 * attaches validators to its fields according to the requested operation. getInstancia picks a
 * validator set for CRIAR, DIGITACAO, IMPORTAR or VERIFICACAO and returns the same instance each
 * time. Each call therefore runs addValidador again on that one object. An unlisted operation
 * returns it without adding validators. Every validator here is created with severity 3.
 */
package serpro.dmed.negocio.reembolsotitular;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.reembolsotitular.validadores.ValidadorCpfReembolsoIgualTitular;
import serpro.dmed.negocio.reembolsotitular.validadores.ValidadorReembolsoTitularDuplicado;
import serpro.dmed.negocio.reembolsotitular.validadores.ValidadorReembolsoTitularJaExiste;
import serpro.dmed.negocio.reembolsotitular.validadores.ValidadorValorReembolsoInvalido;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoMonetario;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoValorInvalido;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoValor;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ReembolsoTitularFactory implements IObjetoNegocioFactory {

	/**
	 * This object is created once in the constructor; every getInstancia call configures and
	 * returns it.
	 */
	private ReembolsoTitular reembolsoTitular;

	public ReembolsoTitularFactory(ITitularPlano titular) {
		// The ReembolsoTitular constructor adds the new object to a non-null holder's
		// reimbursement list. Constructing a factory therefore attaches a reimbursement even if
		// getInstancia is never called.
		this.reembolsoTitular = new ReembolsoTitular(titular);
	}

	@Override
	public ObjetoNegocio getInstancia(EOperacao operacao) {

		switch (operacao) {
		case CRIAR:
			this.criar();
			break;
		case DIGITACAO:
			this.digitacao();
			break;
		case IMPORTAR:
			this.importar();
			break;
		case VERIFICACAO:
			this.verificacao();
			break;
		// Unlisted operations fall through here and return the object without adding any
		// validator.
		default:
			break;
		}

		return this.reembolsoTitular;
	}

	/**
	 * Keyed entry attaches ValidadorNiObrigatorio, ValidadorNiInvalido,
	 * ValidadorReembolsoTitularDuplicado and ValidadorCpfReembolsoIgualTitular to the provider NI.
	 * It attaches length, required and invalid checks to the name. Neither amount gets a validator
	 * in this mode.
	 */
	private void digitacao() {
		this.reembolsoTitular.getPrestador().getNi()
				.addValidador(
						new ValidadorNiObrigatorio(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorNiInvalido(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorReembolsoTitularDuplicado(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorCpfReembolsoIgualTitular(
								(byte) 3));

		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorTamanhoCampoString(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeObrigatorio(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeInvalido(
								(byte) 3));
	}

	/**
	 * Creation attaches only ValidadorNiInvalido to the provider NI and leaves the name and both
	 * amounts without validators.
	 */
	private void criar() {
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorNiInvalido(
								(byte) 3));
	}

	/**
	 * Import gives the NI and name length, format and required checks plus the import variants
	 * ValidadorNiInvalidoImportacao and ValidadorNomeInvalidoImportacao. It gives both amounts
	 * monetary, value and length checks. Unlike VERIFICACAO and DIGITACAO, it attaches neither
	 * ValidadorReembolsoTitularJaExiste nor ValidadorReembolsoTitularDuplicado.
	 */
	private void importar() {
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorTamanhoCampoString(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorCampoNumerico(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorNiObrigatorio(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorNiInvalidoImportacao(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorCpfReembolsoIgualTitular(
								(byte) 3));

		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorTamanhoCampoString(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorCampoAlfanumerico(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeObrigatorio(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeInvalidoImportacao(
								(byte) 3));

		// Both amounts receive the same three validators in the same order, starting with
		// ValidadorCampoNumericoMonetario.
		this.reembolsoTitular
				.getValorAtual()
				.addValidador(
						new ValidadorCampoNumericoMonetario(
								(byte) 3));
		this.reembolsoTitular
				.getValorAtual()
				.addValidador(
						new ValidadorCampoNumericoValorInvalido(
								(byte) 3));
		this.reembolsoTitular
				.getValorAtual()
				.addValidador(
						new ValidadorTamanhoCampoValor(
								(byte) 3));

		this.reembolsoTitular
				.getValorAnterior()
				.addValidador(
						new ValidadorCampoNumericoMonetario(
								(byte) 3));
		this.reembolsoTitular
				.getValorAnterior()
				.addValidador(
						new ValidadorCampoNumericoValorInvalido(
								(byte) 3));
		this.reembolsoTitular
				.getValorAnterior()
				.addValidador(
						new ValidadorTamanhoCampoValor(
								(byte) 3));
	}

	/**
	 * Verification attaches the largest set. Beyond format and required checks, the NI gets
	 * ValidadorReembolsoTitularJaExiste and the name gets ValidadorNomeDoisCaracteres. The current
	 * amount alone gets ValidadorValorReembolsoInvalido.
	 */
	private void verificacao() {
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorTamanhoCampoString(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorCampoNumerico(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorNiObrigatorio(
								(byte) 3));
		// Verification uses ValidadorNiInvalido here, not the import variant, while its other NI
		// format checks match the import set.
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorNiInvalido(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorReembolsoTitularJaExiste(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNi()
				.addValidador(
						new ValidadorCpfReembolsoIgualTitular(
								(byte) 3));

		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorTamanhoCampoString(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorCampoAlfanumerico(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeObrigatorio(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeInvalido(
								(byte) 3));
		this.reembolsoTitular
				.getPrestador()
				.getNome()
				.addValidador(
						new ValidadorNomeDoisCaracteres(
								(byte) 3));

		// Here the length check is added before the monetary check, the opposite order from
		// import. The previous amount gets only these two validators.
		this.reembolsoTitular
				.getValorAtual()
				.addValidador(
						new ValidadorTamanhoCampoValor(
								(byte) 3));
		this.reembolsoTitular
				.getValorAtual()
				.addValidador(
						new ValidadorCampoNumericoMonetario(
								(byte) 3));
		this.reembolsoTitular
				.getValorAtual()
				.addValidador(
						new ValidadorValorReembolsoInvalido(
								(byte) 3));

		this.reembolsoTitular
				.getValorAnterior()
				.addValidador(
						new ValidadorTamanhoCampoValor(
								(byte) 3));
		this.reembolsoTitular
				.getValorAnterior()
				.addValidador(
						new ValidadorCampoNumericoMonetario(
								(byte) 3));
	}
}
