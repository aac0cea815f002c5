/*
 * Callbacks a backup progress view exposes: a progress value, cancel, advance and error reporting.
 */
package serpro.dmed.visao.backup;

public interface IProgressoBackupVisao {
	
	public void setValue(int value);

	void cancelarEvento();

	void avancarEvento();

	void erroTratador(String error);
	
}
