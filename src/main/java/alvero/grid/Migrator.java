package alvero.grid;

import alvero.ga.Domain;
import alvero.ga.NaturalSelector;
import alvero.ga.Policy;
import alvero.ga.Population;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Migration job for one island. The arguments are migrationWidth, the policy file, then the
 * neighbourhood's input domain files in island order.
 */
public class Migrator {
	private static String policyFile;
	private static String outputDomainFile;
	private static List<String> inputDomainFiles = new LinkedList<String>();
	private static int migrationWidth;

	private static void setup(String[]args) {
		if(args.length < 3) {
			throw new IllegalArgumentException();
		}
		migrationWidth = Integer.parseInt(args[0]);
		if(migrationWidth < 0) {
			throw new IllegalArgumentException();
		}
		policyFile = args[1];
		for(int i = 2; i < args.length; i++) {
			inputDomainFiles.add(args[i]);
		}
		// The name is derived from the inputs: policy3.dat and domain2_1ev.dat give domain3_2.dat,
		// the next epoch for island 3.
		outputDomainFile = "domain" + policyFile.substring(6, policyFile.length() - 4)
				+ "_" + (Integer.parseInt(args[2].substring(args[2].indexOf("_") + 1, args[2].length() - 6)) +1) + ".dat";
	}

	public static void main(String[] args) throws Exception {
		setup(args);
		// read the policy
		ObjectInputStream policyStream = new ObjectInputStream(new FileInputStream(policyFile));

		Policy policy = (Policy)policyStream.readObject();
		policyStream.close();

		// get the population size of the original domain: the island's own file follows the
		// neighbours below it, of which there are up to migrationWidth-1
		int island = Integer.parseInt(policyFile.substring(6, policyFile.length() - 4));
		String inputDomainFile = inputDomainFiles.get(Math.min(migrationWidth, island) - 1);
		ObjectInputStream inputDomainStream = new ObjectInputStream(new FileInputStream(inputDomainFile));

		// The island's own input file supplies the population size and the skeleton of the
		// output domain.
		Domain allDomain = (Domain)inputDomainStream.readObject();
		inputDomainStream.close();
		int populationSize = allDomain.getPopulation().maxSize();
		// create a new output domain using the original as a skeleton
		// with a population consisting of the selected from the original
		// and all the input domains
		Population selected = new Population<>(populationSize);
		List<NaturalSelector> selectors = policy.getSelectors(Policy.SelectorSource.operated);
		// for all the input domains...
		for(int i = 0; i < inputDomainFiles.size(); i++) {
			inputDomainFile = inputDomainFiles.get(i);
			inputDomainStream = new ObjectInputStream(new FileInputStream(inputDomainFile));

			Domain domain = (Domain)inputDomainStream.readObject();
			inputDomainStream.close();
			// select from its population
			for(NaturalSelector selector:selectors) {
				// Each input gets an equal share by integer division: size 100 with 3 inputs gives
				// 33 each, per selector.
				selector.select(domain.getPopulation(), selected, populationSize/inputDomainFiles.size());
			}
		}
		allDomain.setPopulation(selected);

		ObjectOutputStream outputDomainStream = new ObjectOutputStream(new FileOutputStream(outputDomainFile));
		outputDomainStream.writeObject(allDomain);
		outputDomainStream.close();
	}
}
