/*
 * Thread that creates and shows the progress dialog, then polls every 200 ms until terminar sets
 * the flag. The actual print work runs on a separate thread, which is registered with
 * setThreadImpressao and interrupted by cancelarImpressao.
 */
package serpro.dmed.visao;

public class ProgressRelatorio extends Thread {

	private ProgressBarRelatorio telaProgresso;
	
	private String titulo;
	
	private boolean terminar = false;
	
	private Thread threadImpressao;
	
	public ProgressRelatorio(String titulo){
		this.titulo = titulo;
	}
	
	public void run(){		
		
		telaProgresso = new ProgressBarRelatorio(null, titulo, true, this);		
		telaProgresso.setVisible(true);
		
		while(!terminar){
			
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}			
		}
	}

	public void terminar() throws Exception{
		telaProgresso.setVisible(false);
		terminar = true;
	}
	
	public void setThreadImpressao(Thread threadImpressao){
		this.threadImpressao = threadImpressao;
	}
	
	public Thread getThreadImpressao(){
		return threadImpressao;
	}
		
	public void cancelarImpressao(){
		threadImpressao.interrupt();
	}
	
}
