package serpro.dmed.controlador.reparar;

import java.io.File;

import org.h2.tools.Recover;

import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.reparar.IRepararBancoVisao;

/**
 * Classe de implementação funcional da recuperação de banco de dados.
 */
public class Reparar extends Thread {

	/**
	 * Full path of the selected database file, worked out once at construction from the first two
	 * columns of the selected row.
	 */
	private String bancoDeclaracao;
	@SuppressWarnings("unused")
	private String bancoDeclaracaoRenomeado;
	private IRepararBancoVisao repararBancoVisao;
	private RepararBancoControlador repararBancoControlador;
	/**
	 * Checked only after Recover returns and after the file swap, so a cancel cannot stop a step
	 * already under way.
	 */
	private Boolean parar = false; // setada em caso cancelamento do usuário.

	public Reparar(IRepararBancoVisao visao, RepararBancoControlador repararControlador) {
		repararBancoVisao = visao;
		repararBancoControlador = repararControlador;
		String[] rowSelecionada = visao.getSelecionada();
		bancoDeclaracao = UtilsFile.getCaminhoArquivoBanco(rowSelecionada[0], rowSelecionada[1]);
	}

	public void setPararReparacao(Boolean parar) {
		this.parar = parar;
	}

	@Override
	public void run() {

		// The close-button title is changed before and after the work; cancelarTratador reads it
		// through isBotaoComTituloFechar.
		repararBancoVisao.alterarTituloFecharButton();
		repararBancoVisao.habilitarIniciarButton(false);
		repararBanco();
		repararBancoVisao.habilitarIniciarButton(true);
		repararBancoVisao.alterarTituloFecharButton();

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Realiza a correção do banco já selecionado pelo usuário, realizando uma nova criação com a
	 * execução do script das queries já recuperados.
	 */
	private void repararBanco() {
		boolean renomeouBanco = false;
		// Thread.interrupted is static: it tests and clears the flag of the running thread, which
		// here is this worker.
		if (!this.interrupted()) {
			try {
				for (int i = 0; i < 1; i++) { //Apena uma vez pois deve ser interrompido na primeira recuperação
					// Libera a conexão da factory por tenant.
					DmedMultiTenantConnectionProvider.liberarProviderCorrente();

					// Recover scans this folder for a database named "auxiliar", so the copy below
					// must carry that name.
					File dir = new File(UtilsFile.getBancoDir());
					File arquivoBanco = new File(bancoDeclaracao);
					String nomeBanco = arquivoBanco.getName().replaceAll(".mv.db", "");

					// remove o banco com o nome auxiliar para executar a recuperação (caso já exista) 
					repararBancoVisao.adicionarMensagem("Limpando rastros de restaurações anteriores...");
					// All work files use fixed names in the database folder, so leftovers from an
					// earlier run are removed before Recover and the restore write them again.
					String nomeBancoRestauracao = UtilsFile.getBancoDir() + "auxiliar" + ".mv.db";
					if (UtilsFile.fileExists(nomeBancoRestauracao))
						UtilsFile.deleteFile(nomeBancoRestauracao);

					// remove os arquivos temporários para nova recuperação
					String nomeArquivoScript = UtilsFile.getBancoDir() + "auxiliar.h2.sql";
					if (UtilsFile.fileExists(nomeArquivoScript))
						UtilsFile.deleteFile(nomeArquivoScript);

					// remove os arquivos temporários para nova recuperação
					String nomeArquivoTxt = UtilsFile.getBancoDir() + "auxiliar.mv.txt";
					if (UtilsFile.fileExists(nomeArquivoTxt))
						UtilsFile.deleteFile(nomeArquivoTxt);

					// remove os arquivos temporários para nova recuperação
					String nomeArquivoRestaurado = UtilsFile.getBancoDir() + "restaurado" + ".mv.db";
					if (UtilsFile.fileExists(nomeArquivoRestaurado))
						UtilsFile.deleteFile(nomeArquivoRestaurado);

					// The corrupted file is copied, not moved, so the original stays in place
					// until the restored database exists.
					repararBancoVisao.adicionarMensagem("Recuperando registros do banco de dados " + arquivoBanco.getName());

					// realiza a cópia do banco corrompido com o nome auxiliar para que tenham os mesmos nomes
					UtilsFile.copyFile(bancoDeclaracao, nomeBancoRestauracao);

					// Realiza a recuperação do banco
					Recover.execute(dir.getAbsolutePath(), "auxiliar");

					// Caso o usuário tenha cancelado o processo de reparação do banco.
					if (this.parar)
						break;

					// Cria o banco a partir do arquivo SQL resgatado do banco 'auxiliar'
					repararBancoVisao.adicionarMensagem("Restaurando registros recuperados em um novo banco de dados...");
					// The database path is given without extension; the file created is expected
					// at restaurado.mv.db, which the rename below moves.
					HibernateUtil.criarBancoDoScript(UtilsFile.getBancoDir() + "restaurado", nomeArquivoScript);

					// substitui o banco antigo pelo banco restaurado
					repararBancoVisao.adicionarMensagem("Sucesso! Substituindo o banco antigo pelo banco recuperado ...");

					// The original is deleted first so that its name is free for the rename.
					UtilsFile.deleteFile(bancoDeclaracao);

					UtilsFile.renameFile(nomeArquivoRestaurado, bancoDeclaracao);

					if (this.parar)
						break;

					// apaga os arquivos criados durante a recuperação do banco
					if (UtilsFile.fileExists(nomeBancoRestauracao))
						UtilsFile.deleteFile(nomeBancoRestauracao);

					if (UtilsFile.fileExists(nomeArquivoScript))
						UtilsFile.deleteFile(nomeArquivoScript);

					if (UtilsFile.fileExists(nomeArquivoTxt))
						UtilsFile.deleteFile(nomeArquivoTxt);

					if (UtilsFile.fileExists(nomeArquivoRestaurado))
						UtilsFile.deleteFile(nomeArquivoRestaurado);

					repararBancoVisao.adicionarMensagem("Processo de restauração do banco concluído!");
				}

			} catch (Exception e) {
				// Any failure ends the repair with a stack trace and a message to the user; the
				// cancel branch below still runs if parar is set.
				e.printStackTrace();
				repararBancoVisao.adicionarMensagem("Erro ao reparar o banco de dados: " + e.getMessage());
			}
		}

		// Cancelado pelo usuário.
		if (this.parar) {
			repararBancoVisao
					.adicionarMensagem("Cancelando a reparação. Aguarde, pois isso pode levar alguns minutos...");

			repararBancoControlador.cancelarTratador();
			repararBancoVisao.adicionarMensagem("Reparação cancelada.");
			this.setPararReparacao(false);
		}

	}
}
