/*
 * Builds one ReembolsoDependente for a dependent and, when getInstancia is called, attaches the
 * validators that fit the operation before returning it. Typing, import and verification each get
 * their own set on the provider NI and name; import and verification also cover the two values.
 * Every validator receives the same byte argument 3. Because the factory holds a single instance,
 * each getInstancia call configures and returns that same object.
 */
package serpro.dmed.negocio.reembolsodependente;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.reembolsodependente.validadores.ValidadorCpfReembolsoIgualDependente;
import serpro.dmed.negocio.reembolsodependente.validadores.ValidadorReembolsoDependenteDuplicado;
import serpro.dmed.negocio.reembolsodependente.validadores.ValidadorReembolsoDependenteJaExiste;
import serpro.dmed.negocio.reembolsotitular.validadores.ValidadorValorReembolsoInvalido;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoMonetario;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoValorInvalido;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoValor;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ReembolsoDependenteFactory implements IObjetoNegocioFactory {

    /**
     * Created once in the constructor; getInstancia adds validators to it and hands it back
     * instead of building a new record.
     */
    private ReembolsoDependente reembolsoDependente;

    public ReembolsoDependenteFactory(final IDependente dependente) {
        reembolsoDependente = new ReembolsoDependente(dependente);
    }

    /**
     * The record keeps only the first most severe result per failing field, so several failing
     * validators on one field still give a single entry.
     */
    public ObjetoNegocio getInstancia(final IObjetoNegocioFactory.EOperacao operacao) {
        // Any other operation value falls through the switch and returns the record with no
        // validators added.
        switch (operacao) {
            case IMPORTAR:
                importar();
                break;
            case VERIFICACAO:
                verificacao();
                break;
            case DIGITACAO:
                digitacao();
                break;
        }
        return reembolsoDependente;
    }

    private void digitacao() {
        // Typing checks only the provider; the two values get no validators in this mode, and the
        // NI gets ValidadorReembolsoDependenteDuplicado, which verification replaces with
        // ValidadorReembolsoDependenteJaExiste.
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorReembolsoDependenteDuplicado((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorCpfReembolsoIgualDependente((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
    }

    private void criar() {
    }

    private void importar() {
        // Import puts the size and numeric format checks ahead of the required and validity
        // checks, uses the import variants of the NI and name validators, and adds neither a
        // duplicate nor an already-existing check on the NI.
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorNiInvalidoImportacao((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorCpfReembolsoIgualDependente((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));
        // In import both values get the same three validators, including
        // ValidadorCampoNumericoValorInvalido, which verification does not use.
        reembolsoDependente.getValorAtual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
        reembolsoDependente.getValorAtual().addValidador(new ValidadorCampoNumericoValorInvalido((byte) 3));
        reembolsoDependente.getValorAtual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
        reembolsoDependente.getValorAnterior().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
        reembolsoDependente.getValorAnterior().addValidador(new ValidadorCampoNumericoValorInvalido((byte) 3));
        reembolsoDependente.getValorAnterior().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
    }

    private void verificacao() {
        // Verification combines import's format checks on NI and name with typing's NI and name
        // validity validators, and adds ValidadorReembolsoDependenteJaExiste on the NI.
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorReembolsoDependenteJaExiste((byte) 3));
        reembolsoDependente.getPrestador().getNi().addValidador(new ValidadorCpfReembolsoIgualDependente((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
        // Only verification adds the two-character name check.
        reembolsoDependente.getPrestador().getNome().addValidador(new ValidadorNomeDoisCaracteres((byte) 3));
        reembolsoDependente.getValorAtual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
        reembolsoDependente.getValorAtual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
        // This validator comes from the reembolsotitular package and is applied to the current
        // value only.
        reembolsoDependente.getValorAtual().addValidador(new ValidadorValorReembolsoInvalido((byte) 3));
        // The previous value gets just the size and monetary checks in verification, fewer than in
        // import.
        reembolsoDependente.getValorAnterior().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
        reembolsoDependente.getValorAnterior().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
    }
}
