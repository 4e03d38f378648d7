/*
 * Builds the text of a DAG job description for an island-model genetic algorithm, and serializes
 * the domains and policies the jobs start from. generateGraph creates one BreaderNode per island
 * per epoch, one MigratorNode per island between consecutive epochs and a single CollectorNode. It
 * then wires their input and output lists so each migrator gathers its neighbours' breeders and
 * feeds the next breeder of its island, and the last epoch feeds the collector. Executable and
 * output folder must be set before the first toString or generateGraph, because their values are
 * copied or cached then.
 */
package alvero.grid;

import alvero.ga.Chromosome;
import alvero.ga.Domain;
import alvero.ga.Policy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

public class JobGraph<T extends Chromosome> {
	// grid shape
	int islands;
	int epochs;
	int seasons;
	int migrationWidth;
	
	List<? extends Domain<T>> domains;
	List<Policy<T>> policies;
	
	String type = "\"DAG\"";
	String vo = "seegrid";
	String outputDir = "";
	public String getVO() {
		return "\"" + vo + "\"";
	}
	public void setVO(String vo) {
		this.vo = vo;
	}
	/**
	 * Ends with a separator when an output folder is set, so file names are appended directly;
	 * with none set, the files go to the current folder.
	 */
	public String getOutputDir() {
		return outputDir.isEmpty() ? "" : outputDir + File.separator;
	}
	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	/**
	 * Built on first use from version, and rebuilt by setVersion. With no version set the text
	 * names 0.1; setVersion("0.2") makes it name VO-seegrid-grow-0.2.
	 */
	private String requirements;
	public String getRequirements() {
		if(requirements == null) {
			setRequirements();
		}
		return requirements;
	}
	private void setRequirements() {
		requirements = "(other.GlueCEStateStatus == \"Production\")&&(Member(\"VO-seegrid-grow-"
				+ (version == null ? "0.1" : version) + "\",other.GlueHostApplicationSoftwareRunTimeEnvironment))";
	}
	private String version;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
		setRequirements();
	}
	private String rank = "-other.GlueCEStateEstimatedResponseTime";
	public String getRank() {
		return rank;
	}
	private void setRank(String rank) {
		this.rank = rank;
	}
	private int defaultNodeRetryCount = 0;
	private int defaultNodeShallowRetryCount = 0;
	private String executable;
	private String inputSandbox;
	private CollectorNode collector;
	
	/**
	 * @return the defaultNodeRetryCount
	 */
	public int getDefaultNodeRetryCount() {
		return defaultNodeRetryCount;
	}
	/**
	 * @param dnrc the defaultNodeRetryCount to set
	 */
	public void setDefaultNodeRetryCount(int dnrc) {
		if(dnrc < 0) {
			throw new IllegalArgumentException(
					"retry count can not be less than zero");
		}
		this.defaultNodeRetryCount = dnrc;
	}
	/**
	 * @return the defaultNodeShallowRetryCount
	 */
	public int getDefaultNodeShallowRetryCount() {
		return defaultNodeShallowRetryCount;
	}
	/**
	 * @param dnsrc the defaultNodeShallowRetryCount to set
	 */
	public void setDefaultNodeShallowRetryCount(int dnsrc) {
		if(dnsrc < 0) {
			throw new IllegalArgumentException(
					"retry count can not be less than zero");
		}
		this.defaultNodeShallowRetryCount = dnsrc;
	}
	/**
	 * @return the executable
	 */
	public String getExecutable() {
		return "\"" + executable + "\"";
	}
	/**
	 * @param executable the executable to set
	 */
	public void setExecutable(String executable) {
		this.executable = executable;
	}
	/**
	 * @return the inputSandbox
	 */
	public String getInputSandbox() {
		// Cached on first call from the current executable, so a later setExecutable leaves the
		// sandbox naming the old one.
		if(inputSandbox == null) {
			setInputSandbox();
		}
		return inputSandbox;
	}
	/**
	 * Builds the input sandbox from the executable.
	 */
	private void setInputSandbox() {
		this.inputSandbox = "{\"" + executable + "\"}";
	}

	public JobGraph() {
	}
	/**
	 * Each list must hold at least islands entries. Longer lists are accepted, and every entry,
	 * extras included, is later serialized to its own numbered file.
	 */
	public JobGraph(int islands, List<? extends Domain<T>> domains, List<Policy<T>> policies,
			int epochs, int seasons, int migrationWidth) {
		this.islands = islands;
		this.epochs = epochs;
		this.seasons = seasons;
		this.migrationWidth = migrationWidth;
		if(islands > domains.size()) {
			throw new IllegalArgumentException("domains must have at least " + islands + " elements");
		}
		if(islands > policies.size()) {
			throw new IllegalArgumentException("policies must have at least " + islands + " elements");
		}
		this.domains = domains;
		this.policies = policies;
	}
	public int getEpochs() {
		return epochs;
	}
	public void setEpochs(int epochs) {
		this.epochs = epochs;
	}
	public int getIslands() {
		return islands;
	}
	public void setIslands(int islands) {
		this.islands = islands;
	}
	public int getMigrationWidth() {
		return migrationWidth;
	}
	public void setMigrationWidth(int migrationWidth) {
		this.migrationWidth = migrationWidth;
	}
	public int getSeasons() {
		return seasons;
	}
	public void setSeasons(int seasons) {
		this.seasons = seasons;
	}
	/**
	 * Indexed by epoch-1, then island-1; migrators hold one row fewer than breaders, since
	 * migration happens only between epochs.
	 */
	List<List<BreaderNode>> breaders = new LinkedList<List<BreaderNode>>();
	List<List<MigratorNode>> migrators = new LinkedList<List<MigratorNode>>();
	/**
	 * Entry n goes to domain<n>_1.dat, numbered from 1 in list order, so four domains give
	 * domain1_1.dat to domain4_1.dat. An IOException stops the loop, leaving later domains
	 * unwritten, and is only printed.
	 */
	private void writeDomains() {
		try {
			int i = 1;
			for(Domain<T> domain : domains) {
				try (ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(getOutputDir()+"domain" + i + "_1" + ".dat"))) {
					out.writeObject(domain);
				}
				i++;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}		
	}
	/**
	 * Same numbering as writeDomains, giving policy<n>.dat, the file name each MigratorNode passes
	 * for its island.
	 */
	private void writePolicies() {
		try {
			int i = 1;
			for(Policy<T> policy : policies) {
				try (ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(getOutputDir()+"policy" + i + ".dat"))) {
					out.writeObject(policy);
				}
				i++;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}		
	}
	private boolean generated = false;
	/**
	 * Builds the graph once; later calls, and toString, reuse it.
	 */
	public void generateGraph() {
		// Each run appends nodes to the shared lists and writes the files, so without this guard a
		// second run would duplicate every node and edge.
		if(generated) {
			return;
		}
		generated = true;
		//generate collector
		collector = new CollectorNode(islands, epochs);
		collector.setExecutable(getExecutable());
		// generate migrators
		for(int i = 1; i < epochs; i++) {
			List<MigratorNode> list = new LinkedList<MigratorNode>();
			migrators.add(list);
			for(int j = 1; j <= islands; j++) {
				MigratorNode mig = new MigratorNode(j, i, migrationWidth);
				mig.setExecutable(getExecutable());
				list.add(mig);
			}
		}
		// generate breaders
		for(int i = 1; i <= epochs; i++) {
			List<BreaderNode> list = new LinkedList<BreaderNode>();
			breaders.add(list);
			for(int j = 1; j <= islands; j++) {
				BreaderNode bread = new BreaderNode(j, i, seasons);
				bread.setExecutable(getExecutable());
				list.add(bread);
			}
		}
		// for each island...
		if(epochs == 1) {
			for(int j = 1; j <= islands; j++) {
				BreaderNode br = breaders.get(0).get(j-1);
				// ... connect it to the collector
				br.addOutputNodes(collector);
				collector.addInputNodes(br);
			}
		} else {
			for(int j = 1; j <= islands; j++) {
				BreaderNode br1 = breaders.get(0).get(j-1);
				MigratorNode mi1 = migrators.get(0).get(j-1);
				// ...connect it to its migrator
				for(int k = -migrationWidth + 1; k <= migrationWidth - 1; k++) {
					if(j + k > 0 && j + k <= islands) {
						BreaderNode br = breaders.get(0).get(j + k - 1);
						mi1.addInputNodes(br);
						br.addOutputNodes(mi1);
					} else {
						// a null keeps the slot of a neighbour outside the grid,
						// so the input positions still map to island numbers
						mi1.addInputNodes(null);
					}
				}
				// ...and to the collector
				BreaderNode brN = breaders.get(breaders.size() - 1).get(j-1);
				brN.addOutputNodes(collector);
				collector.addInputNodes(brN);
				// Row epochs-2 is the last migrator row, whose output starts the final epoch's
				// breeder; with two epochs it is the same row wired just above.
				MigratorNode miN = migrators.get(epochs - 2).get(j-1);
				miN.addOutputNodes(brN);
				brN.addInputNodes(miN);
			}
			// Covers middle epochs 2 to epochs-1 only: each breeder takes its island's migrator
			// from the previous row, and that epoch's migrator gathers the neighbourhood. With 2
			// epochs this loop does not run.
			for(int i = 2; i < epochs; i++) {
				// for every migrator...
					for(int j = 1; j <= islands; j++) {
						BreaderNode br = breaders.get(i - 1).get(j-1);
						MigratorNode miIn = migrators.get(i - 2).get(j-1);
						// ...connect it to its breader
						miIn.addOutputNodes(br);
						br.addInputNodes(miIn);
						MigratorNode mi = migrators.get(i - 1).get(j-1);
						// ...connect it to... 
						for(int k = -migrationWidth + 1; k <= migrationWidth - 1; k++) {
							if(j + k > 0 && j + k <= islands) {
								BreaderNode brIn = breaders.get(i - 1).get(j + k - 1);
								// ...all breaders in the migration neighbourhood
								mi.addInputNodes(brIn);
								brIn.addOutputNodes(mi);
							} else {
								// a null keeps the slot of a neighbour outside the grid,
								// so the input positions still map to island numbers
								mi.addInputNodes(null);
							}
						}
					}
				}			
			}
		// Runs once per object, after wiring, so calling toString first also writes these files to
		// the output folder.
		writeDomains();
		writePolicies();
	}

	public String toString() {
		if(!generated) {
			generateGraph();
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("[\n");
		buffer.append("Type = " + type + ";\n");
		buffer.append("VirtualOrganisation = "+getVO()+";\n");
		buffer.append("InputSandbox = "+getInputSandbox()+";\n");
		buffer.append("Nodes = ");
		buffer.append("[\n");
		// Nodes are listed with all breeders first, epoch by epoch, then migrators, then the
		// collector.
		for(List<BreaderNode> epochBreaders:breaders) {
			for(BreaderNode breader:epochBreaders) {
				buffer.append(breader);
			}
		}
		for(List<MigratorNode> epochMigrators:migrators) {
			for(MigratorNode migrator:epochMigrators) {
				buffer.append(migrator);
			}
		}
		buffer.append(collector);
		buffer.append("];\n");
		buffer.append("Dependencies = {\n");
		// Every edge has a breeder at one end, so walking the breeder input and output lists
		// prints each edge exactly once. Null slots exist only in migrator input lists and never
		// reach here.
		for(List<BreaderNode> brs:breaders) {
			for(BreaderNode br:brs) {
				for(Node n:br.inputNodes) {
					buffer.append("{" + n.getName() + ", " + br.getName() + "},\n");
				}
				for(Node n:br.outputNodes) {
					buffer.append("{" + br.getName() + ", " + n.getName() + "},\n");
				}
			}
		}
		// Deletes the single character two from the end, the comma of the last pair, keeping its
		// newline.
		buffer.delete(buffer.length() - 2, buffer.length() - 1);
		buffer.append("};\n");
		String req = getRequirements();
		if(req != null) {
			buffer.append("Requirements = " + req + ";\n");
		}
		buffer.append("Rank = " + getRank() + ";\n");
		buffer.append("DefaultNodeRetryCount = " + getDefaultNodeRetryCount() + ";\n");
		buffer.append("DefaultNodeShallowRetryCount = " + getDefaultNodeShallowRetryCount() + ";\n");
		buffer.append("]");
		return buffer.toString();
	}
}
