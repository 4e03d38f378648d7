/*
 * Describes the migration job of one island after one epoch. Its arguments name the island's
 * policy file and the evolved domain file of every real neighbour, and its output is
 * domain<island>_<epoch+1>.dat. The file lists are built from inputNodes on the first getArguments
 * or getInputSandbox call and then cached, so the node must be fully wired first.
 */
package alvero.grid;

import java.util.LinkedList;
import java.util.List;

/**
 * Migration job of one island between two epochs.
 */
public class MigratorNode extends Node {
	
	int island;
	int epoch;
	int migrationWidth;
	String policyFile;
	String outputDomainFile;
	List<String> inputDomainFiles;
	List<String> inputDomainRelative;
	public MigratorNode(int island, int epoch, int migrationWidth) {
		this.island = island;
		this.epoch = epoch;
		this.migrationWidth = migrationWidth;
		name = "Migrator" + island + "_" + epoch;
		policyFile = "policy" + island + ".dat";
		outputDomainFile = "domain" + island + "_" + (epoch + 1) + ".dat";
	}

	protected String clazz = "alvero.grid.Migrator";
	private void fillInputDomainFiles() {
		inputDomainFiles = new LinkedList<String>();
		inputDomainRelative = new LinkedList<String>();
		for(int i = 0; i < inputNodes.size(); i++) {
			if(inputNodes.get(i) != null) {
				// Slot i holds the neighbour at offset i-(w-1). For island 1 with w=2, the slots
				// [null, island 1, island 2] give domain1_<epoch>ev.dat and domain2_<epoch>ev.dat.
				int rank = island + (i - migrationWidth + 1);
				inputDomainFiles.add("domain" + rank + "_" + epoch + "ev.dat");
				String inputDomainFile = "root.nodes."+inputNodes.get(i).getName()+".description.OutputSandbox[0]";
				inputDomainRelative.add(inputDomainFile);
			}
		}
	}
	@Override
	public String getArguments() {
		if(inputDomainFiles == null) {
			fillInputDomainFiles();
		}
		StringBuffer inputDomain = new StringBuffer();
		for(String domain:inputDomainFiles) {
			inputDomain.append(domain + " ");
		}
		return "\"" + (argumentsPrefix != null?argumentsPrefix+ " " : "") + clazz + " " + migrationWidth + " " + policyFile  + " " +
				inputDomain +
				"\"";
	}

	@Override
	public String getInputSandbox() {
		if(inputDomainRelative == null) {
			fillInputDomainFiles();
		}
		StringBuffer inputDomain = new StringBuffer();
		// Needs at least one non-null input. Each entry refers to an input breeder's first output
		// file through its node path.
		inputDomain.append(inputDomainRelative.get(0));
		for(int i = 1; i < inputDomainRelative.size(); i++) {
			inputDomain.append(", " + inputDomainRelative.get(i));
		}
		return "{\"" + policyFile +"\", " +
				inputDomain + ", root.InputSandbox}";
	}

	@Override
	public String getOutputSandbox() {
		return "{\"" + outputDomainFile+ "\"}";
	}

}
