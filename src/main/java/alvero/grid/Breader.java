package alvero.grid;

import alvero.ga.Domain;
import alvero.ga.Evolver;
import alvero.ga.Policy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is intended to run the genetic algorithm.
 */
public class Breader
{
	private static String policyFile;
	private static String inputDomainFile;
	private static String outputDomainFile;
	private static int seasons;

	/**
	 * Establishes de parameters of the execution
	 */
	private static void setup(String[] args)
	{
		// Arguments are seasons, policy file and input domain file. Anything after the third is
		// ignored.
		if (args.length < 3)
			throw new IllegalArgumentException ();

		// Breeding seasons
		seasons = Integer.parseInt(args[0]);

		// Zero seasons passes this check, unlike Worker, which demands at least one.
		if (seasons < 0)
			throw new IllegalArgumentException ();

		// Policy file
		policyFile = args[1];

		// Input file
		inputDomainFile = args[2];

		// Output file
		outputDomainFile = inputDomainFile.substring(0, inputDomainFile.length () - 4) + "ev.dat";
	}

	/**
	 * Runs the GA logic
	 */
	public static void main(String[] args) throws Exception
	{
		// Initial setup
		setup (args);

		// Object deserialization
		ObjectInputStream policyStream =
				new ObjectInputStream(new FileInputStream(policyFile));
		Policy policy = (Policy)policyStream.readObject();
		policyStream.close ();

		ObjectInputStream inputDomainStream =
				new ObjectInputStream(new FileInputStream(inputDomainFile));
		Domain domain = (Domain)inputDomainStream.readObject();
		inputDomainStream.close ();

		// Performs evolution
		Evolver evolver = new Evolver(policy, domain);
		evolver.evolve(seasons);
		// The evolved population is put back into the domain, so the written domain carries it.
		domain.setPopulation(evolver.getPopulation());

		// Output file serialization
		ObjectOutputStream outStream =
				new ObjectOutputStream(new FileOutputStream(outputDomainFile));
		outStream.writeObject(domain);
		outStream.close ();
	}
}
