/* Stand-in for the maker's serpro.receitanet.envelope.GeradorEnvelope (not served): written from the DMED program's callers. */
package serpro.receitanet.envelope;

import java.io.File;

/** Montador do envelope: por ora não guarda os dados e anexarEnvelope falha. */
public class GeradorEnvelope {
	public void setCertificavel(boolean certificavel) {
	}

	public void setCompetencia(int mes, int ano) {
	}

	public void setRetificadora(int retificadora) {
	}

	public void setSistema(String sistema) {
	}

	public void setCodigoTipoArquivo(int codigo) {
	}

	public void setExercicioPGD(String exercicio) {
	}

	public void setExercicioArquivo(String exercicio) {
	}

	public void setNome(String nome, String rotulo) {
	}

	public void setNI(String ni, String tipo) {
	}

	public void setAreaReservada(byte[] area) {
	}

	public void setVersaoPGD(int versao) {
	}

	public void setUF(String uf) {
	}

	public void setHashArquivo(byte[] hash) {
	}

	public void setControleRFB(long controle) {
	}

	public void anexarEnvelope(File arquivo) throws ExcecaoEnvelope {
		throw new ExcecaoEnvelope("Envelope ainda não implementado.");
	}
}
