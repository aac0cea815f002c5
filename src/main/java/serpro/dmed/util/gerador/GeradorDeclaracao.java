/*
 * Writes a synthetic pipe-delimited .DEC text file from an OpcoesDeclaracaoGerada: the header,
 * then the optional health-plan and health-service blocks, then the FIMDMED| trailer. gerar stores
 * the options and the stream in instance fields that every private writer reads, so one instance
 * must not run two generations at once. Each record is a TemplateLeiaute string filled with
 * String.replace. Every CPF or CNPJ comes from GeradorNI's static counters.
 */
package serpro.dmed.util.gerador;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import serpro.dmed.util.Constantes;

public class GeradorDeclaracao {

	private OpcoesDeclaracaoGerada opcoes;
	private PrintStream out;

	public void gerar(OpcoesDeclaracaoGerada opcoes, File arquivo) {
		try {
			// Resetting here makes two runs with the same options emit the same CPF and CNPJ
			// sequence.
			GeradorNI.reset();
			// Opening the file can raise the IOException; PrintStream keeps later write errors
			// to itself, so checkError is consulted once everything has been written.
			out = new PrintStream(arquivo);
			this.opcoes = opcoes;

			gerarCabecalho();
			gerarPlanosDeSaude();
			gerarServicoDeSaude();

			out.print("FIMDMED|");
			if (out.checkError()) {
				throw new IOException("Erro de escrita no arquivo .DEC");
			}
		} catch (IOException e) {
			throw new RuntimeException("Problema de I/O ao tentar criar arquivo .DEC", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private void gerarCabecalho() {
		// A null declarant name or NI makes String.replace throw NullPointerException. That is not
		// an IOException, so it escapes uncaught, though finally still closes the file.
		out.print(TemplateLeiaute.CABECALHO
				.replace("${ano}", opcoes.getAno() + "")
				.replace("${ano_anterior}", opcoes.getAno() - 1 + "")
				.replace("${ni_respo}", GeradorNI.proximoCpf())
				.replace("${nome_respo}", "RESPONSAVEL")
				.replace("${ni}", opcoes.getNiDeclarante())
				.replace("${nome}", opcoes.getNomeDeclarante())
				.replace("${tipo_declarante}", "3")
				.replace("${ni_repr}", GeradorNI.proximoCpf())
		);
	}

	private void gerarPlanosDeSaude() {
		if(opcoes.isGerarBlocoPlanoSaude()) {
			out.print(TemplateLeiaute.OPPAS);
			// Every titular gets the same nested counts. With the defaults (1000 titulars, 1
			// reimbursement, 2 dependents with 1 reimbursement each), the block is 1000 × (1 + 1 +
			// 2 × 2) = 6000 lines after OPPAS.
			for(int i = 1; i <= opcoes.getQtdTitularPlanoSaude(); i++) {
				out.print(TemplateLeiaute.TOP
						.replace("${ni}", GeradorNI.proximoCpf())
						.replace("${nome}", "TITULAR DO PLANO DE SAUDE")
				);
				gerarReembolsoTitularPlanoSaude();
				gerarDependentesPlanoSaude();
			}
		}
	}

	private void gerarReembolsoTitularPlanoSaude() {
		for(int i = 1; i <= opcoes.getQtdReembolsosTitularPlanoSaude(); i++) {
			out.print(TemplateLeiaute.RTOP
					.replace("${ni}", GeradorNI.proximoCnpj())
					.replace("${nome}", "PRESTADOR DO REEMBOLSO DO TITULAR")
			);
		}
	}

	private void gerarDependentesPlanoSaude() {
			for(int i = 1; i <= opcoes.getQtdDependenteTitularPlanoSaude(); i++) {
				out.print(TemplateLeiaute.DTOP
						.replace("${ni}", GeradorNI.proximoCpf())
						.replace("${nome}", "DEPENDENTE DO TITULAR DO PLANO DE SAUDE")
				);
			gerarReembolsoDependentePlanoSaude();
		}
	}

	private void gerarReembolsoDependentePlanoSaude() {
		for(int i = 1; i <= opcoes.getQtdReembolsosDependentePlanoSaude(); i++) {
			out.print(TemplateLeiaute.RDTOP
					.replace("${ni}", GeradorNI.proximoCnpj())
					.replace("${nome}", "PRESTADOR DO REEMBOLSO DO DEPENDENTE")
			);
		}
	}

	private void gerarServicoDeSaude() {
		if (opcoes.isGerarBlocoServicoSaude()) {
			out.print(TemplateLeiaute.PSS);
			for(int i = 1; i <= opcoes.getQtdResponsavelPagamento(); i++) {
				out.print(TemplateLeiaute.RPPSS
						.replace("${ni}", GeradorNI.proximoCpf())
						.replace("${nome}", "RESPONSAVEL PELO PAGAMENTO DO SERVICO DE SAUDE")
				);
				gerarBeneficiarioServicoSaude();
			}
		}
	}

	private void gerarBeneficiarioServicoSaude() {
		for (int i = 1; i <= opcoes.getQtdBeneficarioPagamento(); i++) {
			out.print(TemplateLeiaute.BRPPSS
					.replace("${ni}", GeradorNI.proximoCpf())
					.replace("${nome}", "BENEFICIARIO DO PAGAMENTO DO SERVICO DE SAUDE")
			);
		}
	}

	/**
	 * Writes a large file to the user's home directory: 1,500,000 titulars at 6 lines each plus
	 * 1,500,000 payers at 4 lines each.
	 */
	public static void main(String[] args) throws Exception {
		DeclaracaoBuilder.getInstance()
				.comNiDeclarante(GeradorNI.cnpjAleatorio())
				.comAno(Constantes.ANOCALENDARIOCORRENTE)
				.comServicoSaude(1500000, 3)
				.comPlanoSaude(1500000, 3, 1, 1)
				.gerar(System.getProperty("user.home") + "/DMED_COMPLETA_1_5k_.DEC");
		System.out.println("GERAÇÃO DO .DEC CONCLUÍDA COM SUCESSO");
	}
}
