/* Stand-in for the maker's serpro.receitanet.Receitanet (not served): written from the DMED program's callers. */
package serpro.receitanet;

import java.io.File;

import javax.swing.JFrame;

/** O Receitanet instalado: envia o arquivo da declaração; 0 ou 2 = sucesso, mensagem em msg. */
public interface Receitanet {
	int enviarDeclaracao(JFrame pai, File arquivoDeclaracao, boolean certificadoDigital, StringBuffer msg);
}
